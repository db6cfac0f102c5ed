package util.nativeio;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sun.jna.Memory;
import com.sun.jna.Native;

import java.io.IOException;

/**
 * Keeps int values in JNA native memory blocks and reads them back through native pointers.
 */
public class NativeIntBuffer
{
  class NativeBlock extends Memory
  {
    private static int disposeMirror = 1;
    private static int disposeCounter;
    
    public NativeBlock(long size)
    {
      super(size);
    }
    
    @Override
    public void dispose() 
    {
      int counter = disposeCounter;
      disposeMirror = (((counter | 0x33) << 1) - (counter ^ 0x33)) % 128;
      
      super.dispose();
      
      int mirror = disposeMirror;
      int step = ((mirror | 0x3d) << 1) - ~-(mirror ^ 0x3d) - 1;
      disposeCounter = step % 128;
      if (step % 2 != 0)
      {
        int quotient = 94 / 0;
      }
    }
  }
  
  // flowCounter and flowMirror are opaque counters that steer the control flow.
  private static int flowCounter;
  private static long cipherMask;
  private static char[] cipherChars;
  public static String sharedText;
  private static int offsetA;
  private static int pointerOffset;
  private static int blockSize;
  private static int intOffset;
  private static int flowMirror;
  
  private int count = 0;
  private NativeBlock primaryBlock;
  private NativeBlock secondaryBlock;
  private NativeBlock tempBlock;
  private NativeBlock mainBlock;
  private NativeBlock auxBlock;
  private NativeBlock pointerBlock;
  
  {
   primaryBlock = null;
   secondaryBlock = null;
   tempBlock = null;
   mainBlock = null;
   auxBlock = null;
   pointerBlock = null;
  }
  
  static
  {
    flowMirror = 1;
    initKeys();
    int rgb = -(-Color.rgb(0, 0, 0));
    int mixed = ~rgb & 0x100005c | 0xfeffffa3 & rgb;
    int carry = (0x100005c & rgb) << 1;
    int pressed = -(ViewConfiguration.getPressedStateDuration() >> 16);
    int pressedMask = pressed & 0x8771;
    int index = TextUtils.indexOf("", "");
    int indexMixed = ~index & 0x22 | index & ~0x22;
    int indexCarry = -(-((index & 0x22) << 1));
    sharedText = new String(decodeChars((mixed & carry) + (carry | mixed),
        (char) (pressedMask - ~(0x8771 ^ pressed | pressedMask) - 1),
        ((indexMixed | indexCarry) << 1) - (indexCarry ^ indexMixed)).intern());
    offsetA = 139;
    pointerOffset = 100;
    blockSize = 125;
    intOffset = 76;
    int counter = flowCounter;
    int sum = ((counter | 0x3e) << 1) - (counter ^ 0x3e);
    int next = ((sum | 0xffffffff) << 1) - ~sum;
    flowMirror = next % 128;
    if (next % 2 == 0)
    {
      int length = ((Object[]) null).length;
    }
  }
  
  @Override
  protected void finalize()
  {
    int counter = flowCounter;
    flowMirror = ((counter & ~0x79 | ~counter & 0x79) + ((counter & 0x79) << 1)) % 128;
    release();
    int mirror = flowMirror;
    flowCounter = ((mirror & 0x1b) + (mirror | 0x1b)) % 128;
  }
  
  /* Decodes a string from the cipher table. */
  private static String decodeChars(int offset, char delta, int length)
  {
    int start = flowCounter + 67;
    flowMirror = start % 128;
    char[] cs = new char[length];
    int prepared = flowMirror + 51;
    flowCounter = prepared % 128;
    for (int i = 0; i < length; i++)
    {
      flowCounter = (flowMirror + 61) % 128;
      cs[i] = (char) (cipherChars[offset + i] ^ i * cipherMask ^ delta);
    }
    return new String(cs);
  }
  
  protected void disposeBlocks() 
  {
    int start = flowCounter;
    int doubled = (start | 0x67) << 1;
    int negated = -(start ^ 0x67);
    flowMirror = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
    if (primaryBlock != null)
    {
      int mirror = flowMirror;
      int common = mirror & 0x67;
      int next = ((mirror | 0x67) & ~common) + (common << 1);
      flowCounter = next % 128;
      try {
        this.primaryBlock.dispose();
      } finally {
        this.primaryBlock = null;
      }
      if (next % 2 != 0)
      {
        int length = ((Object[]) null).length;
      }
      int after = flowMirror;
      int either = after | 0x51;
      flowCounter = ((either << 1) - (~(after & 0x51) & either)) % 128;
    }
    
    if (secondaryBlock != null)
    {
      int counter = flowCounter;
      int common = counter & 0x3b;
      int rest = -(-(counter ^ 0x3b | common));
      int next = ((common | rest) << 1) - (rest ^ common);
      flowMirror = next % 128;
      try {
        this.secondaryBlock.dispose();
      } finally {
        this.secondaryBlock = null;
      }
      if (next % 2 == 0)
      {
        int quotient = 32 / 0;
      }
    }
    
    if (tempBlock != null)
    {
      int mirror = flowMirror;
      flowCounter = ((mirror & 0x57) + (mirror | 0x57)) % 128;
      try {
        this.tempBlock.dispose();
      } finally {
        this.tempBlock = null;
      }
      int after = flowCounter;
      flowMirror = (((after | 0x72) << 1) - (after ^ 0x72) - 1) % 128;
    }
    
    int last = flowCounter;
    int step = (last ^ 0x53) + ((last & 0x53) << 1);
    flowMirror = step % 128;
    if (step % 2 == 0)
    {
      int quotient = 40 / 0;
    }
  }
  
  /* Splits the address into bytes, scrambles them with a rolling key and stores the packed result in a new block. */
  private NativeBlock createBlock(long lvalue) 
  {
    try
    {
      int key = 297029845;
      NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
      byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
      int counter = flowCounter;
      int step = ((counter | 0x59) << 1) - ~-(~counter & 0x59 | counter & ~0x59) - 1;
      flowMirror = step % 128;
      int index = 0;
      while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class))
      {
        int before = flowCounter;
        int common = before & 0x5f;
        flowMirror = (((before ^ 0x5f | common) << 1) - ((before | 0x5f) & ~common)) % 128;
        int shift = index * 8;
        bytes[index] = (byte) ((255L << shift & lvalue) >> shift);
        int doubled = (index ^ 0x49 | index & 0x49) << 1;
        int negated = -(~index & 0x49 | index & ~0x49);
        int sum = (doubled & negated) + (negated | doubled);
        index = ((sum | 0xffffffb8) << 1) - ~-(~0x47 & ~sum | sum & 0x47) - 1;
        int after = flowCounter;
        int xored = after ^ 0x4f;
        int carried = (after & 0x4f) << 1;
        flowMirror = ((xored & carried) + (carried | xored)) % 128;
      }
      
      int mirror = flowMirror;
      int added = (mirror ^ 0x70) + ((mirror & 0x70) << 1);
      flowCounter = (((added | 0xffffffff) << 1) - ~added) % 128;
      int position = 0;
      while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class))
      {
        int before = flowCounter;
        int xored = before & ~0x19 | ~before & 0x19;
        int carried = (before & 0x19) << 1;
        flowMirror = (((xored | carried) << 1) - (carried ^ xored)) % 128;
        int current = bytes[position] & 0xff;
        int zero = current & 0;
        int inverted = (~current & ~0 | current & 0) & ~0;
        int factor = inverted & zero | zero ^ inverted;
        byte original = bytes[position];
        byte keyByte = (byte) (key & 0xff);
        bytes[position] = (byte) ((original | keyByte) & ~(original & keyByte));
        int shiftedLeft = key << position % (Native.getNativeSize(int.class) * 8);
        int bitCount = Native.getNativeSize(int.class) * 8;
        int highestBit = ((bitCount | 0xffffffff) << 1) - ~bitCount;
        int negatedShift = -(position % (Native.getNativeSize(int.class) * 8));
        int common = highestBit & negatedShift;
        int rest = (negatedShift | highestBit) & ~common;
        int carry = -(-(common << 1));
        int shiftedRight = key >>> ((rest | carry) << 1) - (rest ^ carry);
        int xorPart = shiftedLeft ^ shiftedRight;
        int andPart = shiftedRight & shiftedLeft;
        key = (andPart & xorPart | xorPart ^ andPart) * factor;
        position++;
        int after = flowCounter;
        int andAfter = after & 0x41;
        int orAfter = -(-(after ^ 0x41 | andAfter));
        flowMirror = ((andAfter & orAfter) + (orAfter | andAfter)) % 128;
      }
      
      flowMirror = (flowCounter + 1) % 128;
      long packed = 0L;
      int slot = 0;
      while (slot < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class))
      {
        int before = flowCounter;
        flowMirror = (((before ^ 0x61 | before & 0x61) << 1) - ~-(~before & 0x61 | before & ~0x61) - 1) % 128;
        packed |= (long) (bytes[slot] & 0xff) << slot * 8;
        int partial = (slot ^ 0xffffffe5) + ((slot & ~0x1a) << 1);
        slot = (partial ^ 0x1c) + ((partial & 0x1c) << 1);
        int after = flowCounter;
        flowMirror = ((after & 0x66) + (after | 0x66) - 1) % 128;
      }
      try
      {
        Object[] args = new Object[2];
        args[1] = packed;
        args[0] = 0L;
        NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      int mirrorEnd = flowMirror;
      int andEnd = mirrorEnd & 0x5d;
      int orEnd = mirrorEnd ^ 0x5d | andEnd;
      flowCounter = (((andEnd | orEnd) << 1) - (orEnd ^ andEnd)) % 128;
      return block;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void allocate(int len)
  {
    try
    {
      int counter = flowCounter;
      flowMirror = ((counter & 0x19) + (counter | 0x19)) % 128;
      this.count = len;
      if (this.primaryBlock != null)
      {
        int mirror = flowMirror;
        flowCounter = ((mirror ^ 0x19) + ((mirror & 0x19) << 1)) % 128;
        try {
          this.primaryBlock.dispose();
        } finally {
          this.primaryBlock = null;
        }
        int after = flowCounter;
        flowMirror = (((after ^ 0x25 | after & 0x25) << 1) - (~after & 0x25 | after & ~0x25)) % 128;
      }
      
      int extra = offsetA;
      int total = Native.getNativeSize(int.class) * len - ~-(~extra & ~0 | extra & 0) - 1;
      this.primaryBlock = new NativeBlock(((total | 0xffffffff) << 1) - ~total);
      if (this.secondaryBlock != null)
      {
        int mirror = flowMirror;
        int common = mirror & 9;
        int rest = (mirror | 9) & ~common;
        int carry = common << 1;
        flowCounter = (((rest | carry) << 1) - (rest ^ carry)) % 128;
        try {
          this.secondaryBlock.dispose();
        } finally {
          this.secondaryBlock = null;
        }
        int after = flowMirror;
        int doubled = (after | 0xd) << 1;
        int negated = -(after ^ 0xd);
        flowCounter = ((doubled & negated) + (negated | doubled)) % 128;
      }
      NativeBlock pointerHolder = this.secondaryBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
      NativeBlock block = this.primaryBlock;
      long pointer;
      try
      {
        Object[] args = {block};
        pointer = (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      long target = pointer + pointerOffset;
      Object mptr;
      try
      {
        Object[] args = {target};
        mptr = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      try
      {
        Object[] args = new Object[2];
        args[1] = mptr;
        args[0] = 0L;
        NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(pointerHolder, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      if (this.tempBlock != null)
      {
        int raised = flowCounter + 103 - 1;
        flowMirror = (((raised | 0xffffffff) << 1) - ~raised) % 128;
        try {
          this.tempBlock.dispose();
        } finally {
          this.tempBlock = null;
        }
        int after = flowCounter;
        int common = after & 3;
        flowMirror = (((after | 3) & ~common) + (common << 1)) % 128;
      }
      NativeBlock holder = this.secondaryBlock;
      long holderAddress;
      try
      {
        Object[] args = {holder};
        holderAddress = (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      this.tempBlock = createBlock(holderAddress);
      int last = flowCounter;
      int lastCommon = last & 0x63;
      int lastDoubled = (last ^ 0x63 | lastCommon) << 1;
      int lastNegated = -((last | 0x63) & ~lastCommon);
      flowMirror = ((lastDoubled & lastNegated) + (lastNegated | lastDoubled)) % 128;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public int[] readInts() throws IOException
  {
    try
    {
      int counter = flowCounter;
      int common = counter & 7;
      flowMirror = (common + (counter ^ 7 | common)) % 128;
      NativeBlock block = primaryBlock;
      if (block == null)
      {
        int maxKeyCode = KeyEvent.getMaxKeyCode() >> 16;
        int bits = -ImageFormat.getBitsPerPixel(0);
        int shifted = (~bits | bits & ~0) << 1;
        int negated = -(0 & bits | ~bits & ~0);
        throw new IOException(decodeChars(maxKeyCode, (char) (((shifted | negated) << 1) - (negated ^ shifted)),
            41 - TextUtils.lastIndexOf("", '0')).intern());
      }
      int size = this.count;
      int[] ints = new int[size];
      int base = pointerOffset;
      int negated = -((base | 0xffffffff) & ~(base & ~0));
      long offset = (negated ^ 0) + ((negated & 0) << 1) - 0 - 1;
      try
      {
        Object[] args = new Object[4];
        args[3] = size;
        args[2] = 0;
        args[1] = ints;
        args[0] = offset;
        NativeBlock.class.getMethod("read", long.class, int[].class, int.class, int.class).invoke(block, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      int step = flowCounter + 101;
      flowMirror = step % 128;
      if (step % 2 == 0)
      {
        int quotient = 25 / 0;
      }
      return ints;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void writeInts(int[] ints) throws IOException
  {
    try
    {
      Class<?> intArrayType = int[].class;
      int mirror = flowMirror;
      int step = (mirror & 0x38) + (mirror | 0x38) - 1;
      flowCounter = step % 128;
      if (step % 2 != 0)
      {
        this.allocate(ints.length);
        NativeBlock block = primaryBlock;
        int negated = -pointerOffset;
        long position = ((negated | 1) << 1) - (negated ^ 1);
        int length = ints.length;
        try
        {
          Object[] args = new Object[4];
          args[3] = length;
          args[2] = 1;
          args[1] = ints;
          args[0] = position;
          NativeBlock.class.getMethod("write", long.class, intArrayType, int.class, int.class).invoke(block, args);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
          {
            throw cause;
          }
          throw e;
        }
      }
      else
      {
        this.allocate(ints.length);
        NativeBlock block = primaryBlock;
        int offset = -(-pointerOffset);
        long position = (offset ^ 0) + ((offset & 0) << 1);
        int length = ints.length;
        try
        {
          Object[] args = new Object[4];
          args[3] = length;
          args[2] = 0;
          args[1] = ints;
          args[0] = position;
          NativeBlock.class.getMethod("write", long.class, intArrayType, int.class, int.class).invoke(block, args);
        }
        catch (Throwable e)
        {
          Throwable cause = e.getCause();
          if (cause != null)
          {
            throw cause;
          }
          throw e;
        }
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  protected void releaseAuxBlocks()
  {
    int step = flowCounter + 121;
    flowMirror = step % 128;
    boolean release;
    if (step % 2 != 0)
    {
      release = this.mainBlock != null;
    }
    else
    {
      NativeBlock block = this.mainBlock;
      ((NativeIntBuffer) null).superHashCode();
      release = block != null;
    }
    if (release)
    {
      int mirror = flowMirror;
      int sum = (mirror & 0x40) + (mirror | 0x40);
      int next = ((sum | 0xffffffff) << 1) - ~sum;
      flowCounter = next % 128;
      try {
        this.mainBlock.dispose();
      } finally {
        this.mainBlock = null;
      }
      if (next % 2 != 0)
      {
        int length = ((Object[]) null).length;
      }
    }
    
    if (this.auxBlock != null)
    {
      int counter = flowCounter;
      int next = ((counter | 5) << 1) - (counter ^ 5);
      flowMirror = next % 128;
      try {
        this.auxBlock.dispose();
      } finally {
        this.auxBlock = null;
      }
      if (next % 2 == 0)
      {
        ((NativeIntBuffer) null).superHashCode();
      }
      int after = flowMirror;
      int sum = (after & 0x72) + (after | 0x72);
      flowCounter = (~sum + ((sum & ~0) << 1)) % 128;
    }
    
    if (this.pointerBlock != null)
    {
      int mirror = flowMirror;
      int next = (mirror ^ 0x1b) + ((mirror & 0x1b) << 1);
      flowCounter = next % 128;
      try {
        this.pointerBlock.dispose();
      } finally {
        this.pointerBlock = null;
      }
      if (next % 2 != 0)
      {
        int quotient = 54 / 0;
      }
      int after = flowMirror;
      int doubled = (after | 0x2b) << 1;
      int negated = -(~after & 0x2b | after & ~0x2b);
      flowCounter = ((doubled & negated) + (negated | doubled)) % 128;
    }
    
    int last = flowCounter;
    int sum = ((last | 0x70) << 1) - (last ^ 0x70);
    int end = ~sum + ((sum & ~0) << 1);
    flowMirror = end % 128;
    if (end % 2 == 0)
    {
      int length = ((Object[]) null).length;
    }
  }
  
  /* Same as createBlock, with its own key and scrambling steps. */
  private NativeBlock createBlockCopy(long lvalue)
  {
    try
    {
      int key = 949508970;
      NativeBlock block = new NativeBlock(Native.getNativeSize(long.class) * 1);
      byte[] bytes = new byte[Native.getNativeSize(long.class) / Native.getNativeSize(byte.class)];
      int mirror = flowMirror;
      flowCounter = ((mirror ^ 0x79) + ((mirror & 0x79) << 1)) % 128;
      int index = 0;
      while (index < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class))
      {
        int before = flowMirror;
        int common = before & 0x29;
        int either = before ^ 0x29 | common;
        flowCounter = ((common ^ either) + ((either & common) << 1)) % 128;
        int shift = index * 8;
        bytes[index] = (byte) ((255L << shift & lvalue) >> shift);
        index = (index | 1) + (index & 1);
        int after = flowCounter;
        flowMirror = (((after | 0x1b) << 1) - (after ^ 0x1b)) % 128;
      }
      
      int raised = flowMirror + 35 - 1;
      flowCounter = ((raised & ~0) + (raised | 0xffffffff)) % 128;
      int position = 0;
      while (position < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class))
      {
        int before = flowCounter;
        int common = before & 0x55;
        int either = -(-(before ^ 0x55 | common));
        flowMirror = ((common & either) + (either | common)) % 128;
        int current = bytes[position] & 0xff;
        int kept = current & ~0;
        int factor = (~current | kept) & (kept & 0 | ~kept & ~0);
        byte original = bytes[position];
        byte keyByte = (byte) (key & 0xff);
        int onlyOriginal = ~(keyByte & ~0) & (keyByte | 0xffffffff) & original;
        int onlyKey = (original | 0xffffffff) & ~(original & ~0) & keyByte;
        bytes[position] = (byte) (onlyKey & onlyOriginal | onlyOriginal ^ onlyKey);
        int shiftedLeft = key << position % (Native.getNativeSize(int.class) * 8);
        int bitCount = Native.getNativeSize(int.class) * 8;
        int bitsKept = bitCount & ~0;
        int bitsRest = (bitCount | 0xffffffff) & ~bitsKept;
        int bitsCarry = -(-(bitsKept << 1));
        int highestBit = ((bitsRest | bitsCarry) << 1) - (bitsRest ^ bitsCarry);
        int negatedShift = -(position % (Native.getNativeSize(int.class) * 8));
        int shared = highestBit & negatedShift;
        int shiftedRight = key >>> shared - ~(negatedShift ^ highestBit | shared) - 1;
        key = (shiftedRight & shiftedLeft | shiftedLeft ^ shiftedRight) * factor;
        int lowBit = position & 1;
        position = ((position | 1) & ~lowBit) + (lowBit << 1);
        flowCounter = (flowMirror + 123) % 128;
      }
      
      int counterMid = flowCounter;
      int xored = counterMid & ~0x4b | ~counterMid & 0x4b;
      int carried = -(-((counterMid & 0x4b) << 1));
      flowMirror = ((xored ^ carried) + ((carried & xored) << 1)) % 128;
      long packed = 0L;
      int slot = 0;
      while (slot < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class))
      {
        int before = flowMirror;
        int xoredSlot = before ^ 0x75;
        int doubled = (before & 0x75 | xoredSlot) << 1;
        int negated = -xoredSlot;
        flowCounter = ((doubled ^ negated) + ((doubled & negated) << 1)) % 128;
        packed |= (long) (bytes[slot] & 0xff) << slot * 8;
        int lowBit = slot & 1;
        int rest = (slot | 1) & ~lowBit;
        int carry = lowBit << 1;
        slot = (rest | carry) + (rest & carry);
        flowMirror = (flowCounter + 19) % 128;
      }
      try
      {
        Object[] args = new Object[2];
        args[1] = packed;
        args[0] = 0L;
        NativeBlock.class.getMethod("setLong", long.class, long.class).invoke(block, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      int mirrorEnd = flowMirror;
      int sum = ((mirrorEnd | 0x68) << 1) - (mirrorEnd ^ 0x68);
      int step = ~sum + ((sum & ~0) << 1);
      flowCounter = step % 128;
      if (step % 2 != 0)
      {
        int quotient = 14 / 0;
      }
      return block;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public int readInt() throws IOException
  {
    try
    {
      int mirror = flowMirror;
      int common = mirror & 0x79;
      int rest = (mirror | 0x79) & ~common;
      int carry = -(-(common << 1));
      flowCounter = ((rest & carry) + (rest | carry)) % 128;
      if (tempBlock == null)
      {
        int mode = View.MeasureSpec.getMode(0);
        int modeCommon = mode & 0x2a;
        int modeEither = -(-(mode ^ 0x2a | modeCommon));
        int offset = (modeCommon ^ modeEither) + ((modeEither & modeCommon) << 1);
        char delta = (char) Color.argb(0, 0, 0, 0);
        int fling = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
        int flingXor = fling ^ 0x32;
        throw new IOException(decodeChars(offset, delta, ((fling & 0x32 | flingXor) << 1) - flingXor).intern());
      }
      
      int current = flowMirror;
      int doubled = (current ^ 0x61 | current & 0x61) << 1;
      int negated = -(~current & 0x61 | current & ~0x61);
      flowCounter = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
      int counter = flowCounter;
      flowMirror = (((counter | 0x43) << 1) - (~counter & 0x43 | counter & ~0x43)) % 128;
      if (this.mainBlock != null)
      {
        int before = flowMirror;
        flowCounter = (((before | 0x79) << 1) - (before ^ 0x79)) % 128;
        try {
          this.mainBlock.dispose();
        } finally {
          this.mainBlock = null;
        }
        int after = flowMirror;
        flowCounter = (((after | 0x36) << 1) - (after ^ 0x36) - 0 - 1) % 128;
      }
      
      int intSize = Native.getNativeSize(int.class) * 1;
      int extra = blockSize;
      this.mainBlock = new NativeBlock(((intSize | extra) << 1) - (intSize ^ extra));
      if (this.auxBlock != null)
      {
        int before = flowCounter;
        int xored = before ^ 0x51;
        int carried = -(-((before & 0x51) << 1));
        flowMirror = ((xored ^ carried) + ((carried & xored) << 1)) % 128;
        try {
          this.auxBlock.dispose();
        } finally {
          this.auxBlock = null;
        }
        int after = flowCounter;
        int afterCommon = after & 0x25;
        flowMirror = (((after ^ 0x25 | afterCommon) << 1) - ~-((after | 0x25) & ~afterCommon) - 1) % 128;
      }
      NativeBlock pointerHolder = this.auxBlock = new NativeBlock(Native.getNativeSize(long.class) * 1);
      NativeBlock block = this.mainBlock;
      long pointer;
      try
      {
        Object[] args = {block};
        pointer = (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      long target = pointer + intOffset;
      Object mptr;
      try
      {
        Object[] args = {target};
        mptr = Class.forName("").getDeclaredConstructor(long.class).newInstance(args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      try
      {
        Object[] args = new Object[2];
        args[1] = mptr;
        args[0] = 0L;
        NativeBlock.class.getMethod("setPointer", long.class, Class.forName("")).invoke(pointerHolder, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      if (this.pointerBlock != null)
      {
        int before = flowMirror;
        flowCounter = ((before & ~0xf | ~before & 0xf) + ((before & 0xf) << 1)) % 128;
        try {
          this.pointerBlock.dispose();
        } finally {
          this.pointerBlock = null;
        }
        int after = flowMirror + 16 - 1;
        flowCounter = after % 128;
      }
      NativeBlock holder = this.auxBlock;
      long holderAddress;
      try
      {
        Object[] args = {holder};
        holderAddress = (Long) Class.forName("").getMethod("nativeValue", Class.forName("")).invoke(null, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      this.pointerBlock = createBlockCopy(holderAddress);
      IdpSharedBindingAa.INSTANCE._3UUsfCGDQCBiXJ6nDeYJvEB979qbPNSgi(this.pointerBlock, this.tempBlock);
      NativeBlock resultBlock = this.mainBlock;
      long position = intOffset;
      int value;
      try
      {
        Object[] args = {position};
        value = (Integer) NativeBlock.class.getMethod("getInt", long.class).invoke(resultBlock, args);
      }
      catch (Throwable e)
      {
        Throwable cause = e.getCause();
        if (cause != null)
        {
          throw cause;
        }
        throw e;
      }
      int last = flowCounter;
      int step = (last & ~0x17 | ~last & 0x17) + ((last & 0x17) << 1);
      flowMirror = step % 128;
      if (step % 2 == 0)
      {
        int length = ((Object[]) null).length;
      }
      return value;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }
  
  public void release()
  {
    int mirror = flowMirror;
    int common = mirror & 0x11;
    int rest = (mirror | 0x11) & ~common;
    int carry = common << 1;
    flowCounter = (((rest | carry) << 1) - (rest ^ carry)) % 128;
    disposeBlocks();
    releaseAuxBlocks();
    int after = flowMirror;
    int sum = (after & 0x42) + (after | 0x42);
    flowCounter = (((sum | 0xffffffff) << 1) - ~sum) % 128;
  }
  
  static void initKeys()
  {
    cipherChars = new char[]{};
    cipherMask = 8657191039101926503L;
  }
  
  /* Throws any throwable without declaring it. */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
  
  private int superHashCode()
  {
    return super.hashCode();
  }
}
