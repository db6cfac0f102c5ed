package util.secure.buffer;

import com.welrotec.idp.mobile.core.ApplicationContextHolder;

import util.error.ResourceLoader;
import util.error.Slots;

public class ContextStateCheck
{

  // rolling guard values; some parities lead to branches that deliberately throw
  private static int stateIndex = 1;
  private static int lastState;

  /**
   * Checks the flags loaded for the application context: flag 0x80 must be
   * clear and flag 0x40 set.
   */
  public boolean isContextSecure()
  {
    check:
    {
      Slots flags;
      try
      {
        flags = (Slots) new ResourceLoader().loadResource(ApplicationContextHolder.getContext(), 0x100080);
        if ((flags.flags & 0x80) == 0x80)
        {
          break check;
        }
      }
      catch (Throwable e)
      {
        return false;
      }

      int nextState = lastState + 0x6b;
      stateIndex = nextState % 128;
      int parity = nextState % 2;
      try
      {
        if (parity != 0)
        {
          if ((flags.flags & 0x40) != 0x40)
          {
            break check;
          }
        }
        else
        {
          if ((flags.flags | 0x5b) != 8)
          {
            break check;
          }
        }
      }
      catch (Throwable e)
      {
        return false;
      }

      int guard = lastState + 77;
      stateIndex = guard % 128;
      if (guard % 2 == 0)
      {
        // always throws ArithmeticException
        int trap = 55 / 0;
        return true;
      }
      return true;
    }

    int nextState = stateIndex + 0x77;
    lastState = nextState % 128;
    if (nextState % 2 == 0)
    {
      return false;
    }
    // always throws ArithmeticException
    int trap = 17 / 0;
    return false;
  }

}
