/*
 * Holds a slot number, a label, a payload array and a declared length; ProtocolProvisioner reads
 * the length and payload when decoding provisioning data. wipe clears the payload through
 * Preconditions.wipe, drops the label and sets slot to -1. The constructor stores the array and
 * getPayload returns that same reference, so callers share one array with the blob. Each getter
 * also advances the static sequence and guard fields.
 */
package util.provisioning;

import util.secure.buffer.Preconditions;

public class SecureBlob {
   // Counters driven by the obfuscation arithmetic; they never affect results.
   private static int sequence = 1;
   private static int guard;
   private int slot;
   private String label;
   private byte[] payload;
   private int length;

   /**
    * length is stored as given and never checked against payload.length.
    */
   public SecureBlob(int slot, String label, byte[] payload, int length) {
      this.slot = slot;
      this.label = label;
      this.payload = payload;
      this.length = length;
   }

   public void wipe() {
      int current = guard;
      int low = current & 0x77;
      int mixed = current ^ 0x77 | low;
      // Adding XOR and the shifted AND is addition, so next is guard + 119; from guard 0 that is
      // 119, which is odd, so the else branch clears the fields and returns.
      int next = (low ^ mixed) + ((mixed & low) << 1);
      sequence = next % 128;
      if ((next % 2 != 0 ? 0 : 1) != 0) {
         Preconditions.wipe(this.payload);
         this.label = null;
         this.slot = -1;

         try {
            int size = ((Object[]) null).length;
         } catch (Throwable failure) {
            throw failure;
         }
      } else {
         Preconditions.wipe(this.payload);
         this.label = null;
         this.slot = -1;
      }
   }

   public byte[] getPayload() {
      int current = sequence;
      // This works out to sequence + 75; from the initial sequence 1 it is 76, which is even, so
      // the payload reference is taken without the division.
      int next = ((current | 0x4b) << 1) - ~-(~current & 0x4b | current & ~0x4b) - 1;
      guard = next % 128;
      byte[] data;
      if ((next % 2 != 0 ? 57 : 74) != 74) {
         data = this.payload;
         try {
            int quotient = 63 / 0;
         } catch (Throwable failure) {
            throw failure;
         }
      } else {
         data = this.payload;
      }
      int guardValue = guard;
      // This equals guard + 7; an odd sum returns the payload directly.
      int sum = ((guardValue | 7) << 1) - (guardValue ^ 7);
      sequence = sum % 128;
      if ((sum % 2 == 0 ? 0 : 46) != 46) {
         try {
            int quotient = 27 / 0;
            return data;
         } catch (Throwable failure) {
            throw failure;
         }
      }
      return data;
   }

   public int getLength() {
      int current = guard;
      int doubled = (current ^ 0x45 | current & 0x45) << 1;
      int negated = -(~current & 0x45 | current & ~0x45);
      // doubled is twice guard | 0x45 and negated is minus guard ^ 0x45, so next is guard + 69.
      int next = (doubled ^ negated) + ((negated & doubled) << 1);
      sequence = next % 128;
      int parity = next % 2;
      int value = this.length;
      int sum = sequence + 83;
      guard = sum % 128;
      // An even value of sequence + 83 returns the stored length at once.
      if ((sum % 2 != 0 ? 0 : 1) != 0) {
         return value;
      }
      try {
         int size = ((Object[]) null).length;
         return value;
      } catch (Throwable failure) {
         throw failure;
      }
   }
}
