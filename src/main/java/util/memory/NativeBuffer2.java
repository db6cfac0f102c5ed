package util.memory;

import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

import java.io.IOException;

import util.sdk.core.cipher.CharCipher2;

/**
 * Keeps a set of native memory blocks. Each slot holds a data block, a block with a
 * pointer into that data and a block with the masked address of that pointer block.
 * The masked addresses are handed to native code by {@link #callNative()}.
 */
public class NativeBuffer2 {
	
	private int					lengthA   = 0;
	private MemoryBlock			bufferA   = null;
	
	private MemoryBlock			bufferB   = null;
	private MemoryBlock			bufferC   = null;
	
	private int					lengthB   = 0;
	private MemoryBlock			bufferD   = null;
	
	private MemoryBlock			bufferE   = null;
	private MemoryBlock			bufferF   = null;
	
	private int					lengthC   = 0;
	private MemoryBlock			bufferG   = null;
	
	private MemoryBlock			bufferH   = null;
	private MemoryBlock			bufferI   = null;
	private MemoryBlock			bufferJ   = null;
	private MemoryBlock			bufferK   = null;
	
	private int					lengthD   = 0;
	
	private MemoryBlock			bufferL   = null;
	private MemoryBlock			bufferM   = null;
	
	private MemoryBlock			bufferN   = null;
	private MemoryBlock			bufferO   = null;
	private MemoryBlock			bufferP   = null;
	private int					lengthE   = 0;
	
	private MemoryBlock			bufferQ   = null;
	private MemoryBlock			bufferR   = null;
	private MemoryBlock			bufferS   = null;
	private MemoryBlock			bufferT   = null;
	private MemoryBlock			bufferU   = null;
	private int					lengthF   = 0;
	
	private MemoryBlock			bufferV   = null;
	private MemoryBlock			bufferW   = null;
	private MemoryBlock			bufferX   = null;
	private int					lengthG   = 0;
	
	private MemoryBlock			bufferY   = null;
	private MemoryBlock			bufferZ   = null;
	
	private MemoryBlock			bufferAA  = null;
	private MemoryBlock			bufferAB  = null;
	private MemoryBlock			bufferAC  = null;
	
	private MemoryBlock			bufferAD  = null;
	public static String		label;
	private static char charKeyA;
	private static char charKeyB;
	private static char charKeyC;
	private static char charKeyD;
	private static int sizeMask;
	private static int pointerOffsetA;
	private static int maskB;
	private static int pointerOffsetB;
	private static int sizeC;
	private static int pointerOffsetC;
	private static int intMaskD;
	private static int longOffsetE;
	private static int maskF;
	private static int pointerOffsetG;
	private static int maskH;
	private static int longOffsetH;
	private static int offsetI;
	private static int pointerOffsetJ;
	private static int maskK;
	private static int longOffsetK;
	private static int maskL;
	private static int pointerOffsetM;
	private static int maskN;
	private static int longOffsetN;
	private static int maskO;
	private static int offsetP;
	static {
		initCharKeys();
	}
	
	static {
		label = new String(unscramble(""
				.intern()));
		sizeMask = 101;
		pointerOffsetA = 76;
		maskB = 117;
		pointerOffsetB = 82;
		sizeC = 129;
		pointerOffsetC = 104;
		intMaskD = 125;
		longOffsetE = 94;
		maskF = 111;
		pointerOffsetG = 90;
		maskH = 113;
		longOffsetH = 82;
		offsetI = 125;
		pointerOffsetJ = 104;
		maskK = 123;
		longOffsetK = 80;
		maskL = 111;
		pointerOffsetM = 76;
		maskN = 125;
		longOffsetN = 86;
		maskO = 115;
		offsetP = 96;
	}
	
	@Override
	protected void finalize() {
		releaseAll();
	}
	
	protected void releaseOne() {
		if (bufferA != null) {
			try {
				bufferA.dispose();
			} finally {
				bufferA = null;
			}
		}
		if (bufferB != null) {
			try {
				bufferB.dispose();
			} finally {
				bufferB = null;
			}
		}
		if (bufferC != null) {
			try {
				bufferC.dispose();
			} finally {
				bufferC = null;
			}
		}
	}
	
	private MemoryBlock makeBlockA(long value) {
		int key = 439138904;
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		byte[] buff = new byte[Native.getNativeSize(long.class)
				/ Native.getNativeSize(byte.class)];
		// split the value into its bytes, lowest byte first
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int shift = i * 8;
			buff[i] = (byte) ((255L << shift & value) >> shift);
		}
		// xor every byte with a key that is rotated and multiplied after each byte
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int original = buff[i] & 255;
			buff[i] ^= (byte) (key & 255);
			int bits = Native.getNativeSize(int.class) * 8;
			key = ((key << i % bits) | (key >>> bits - 1 - i % bits)) * ~original;
		}
		long masked = 0L;
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			masked |= (long) (buff[i] & 255) << i * 8;
		}
		block.setLong(0L, masked);
		return block;
	}
	
	private static String unscramble(String ciphertext) {
		char[] encrypted = ciphertext != null ? ciphertext.toCharArray() : null;
		char[] decrypted = new char[encrypted.length];
		char[] pair = new char[2];
		int idx = 0;
		while (idx < encrypted.length) {
			pair[0] = encrypted[idx];
			pair[1] = encrypted[idx + 1];
			CharCipher2.transform(pair, charKeyD, charKeyB,
					charKeyA, charKeyC);
			decrypted[idx] = pair[0];
			decrypted[(idx + 1)] = pair[1];
			idx = idx + 2;
		}
		// the first decoded char holds the length of the text that follows it
		return new String(decrypted, 1, decrypted[0]);
	}
	
	public void allocateSlotA(int size) {
		try {
			lengthA = size;
			if (bufferA != null) {
				try {
					bufferA.dispose();
				} finally {
					bufferA = null;
				}
			}
			bufferA = new MemoryBlock(Native.getNativeSize(byte.class) * size + sizeMask);
			if (bufferB != null) {
				try {
					bufferB.dispose();
				} finally {
					bufferB = null;
				}
			}
			MemoryBlock holder = bufferB = new MemoryBlock(Native.getNativeSize(long.class) * 1);
			long dataAddress;
			try {
				dataAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferA});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Object dataPointer;
			try {
				dataPointer = Class.forName("").getDeclaredConstructor(long.class)
						.newInstance(dataAddress + pointerOffsetA);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, dataPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (bufferC != null) {
				try {
					bufferC.dispose();
				} finally {
					bufferC = null;
				}
			}
			long holderAddress;
			try {
				holderAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferB});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferC = makeBlockA(holderAddress);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public void writePointerA(Pointer value) {
		try {
			allocateSlotA(Native.POINTER_SIZE);
			MemoryBlock holder = bufferB;
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, value);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	protected void releaseTwo() {
		if (bufferD != null) {
			try {
				bufferD.dispose();
			} finally {
				bufferD = null;
			}
		}
		if (bufferE != null) {
			try {
				bufferE.dispose();
			} finally {
				bufferE = null;
			}
		}
		if (bufferF != null) {
			try {
				bufferF.dispose();
			} finally {
				bufferF = null;
			}
		}
	}
	
	private MemoryBlock makeBlockB(long value) {
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		block.setLong(0L, value ^ 0x579bdd7dL);
		return block;
	}
	
	public void allocateSlotB(int size) {
		try {
			lengthB = size;
			if (bufferD != null) {
				try {
					bufferD.dispose();
				} finally {
					bufferD = null;
				}
			}
			bufferD = new MemoryBlock(Native.getNativeSize(byte.class) * size + maskB);
			if (bufferE != null) {
				try {
					bufferE.dispose();
				} finally {
					bufferE = null;
				}
			}
			MemoryBlock holder = bufferE = new MemoryBlock(Native.getNativeSize(long.class) * 1);
			long dataAddress;
			try {
				dataAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferD});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Object dataPointer;
			try {
				dataPointer = Class.forName("").getDeclaredConstructor(long.class)
						.newInstance(dataAddress + pointerOffsetB);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, dataPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (bufferF != null) {
				try {
					bufferF.dispose();
				} finally {
					bufferF = null;
				}
			}
			long holderAddress;
			try {
				holderAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferE});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferF = makeBlockB(holderAddress);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public void writePointerB(Pointer value) {
		try {
			allocateSlotB(Native.POINTER_SIZE);
			MemoryBlock holder = bufferE;
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, value);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	protected void releaseThree() {
		if (bufferG != null) {
			try {
				bufferG.dispose();
			} finally {
				bufferG = null;
			}
		}
		if (bufferH != null) {
			try {
				bufferH.dispose();
			} finally {
				bufferH = null;
			}
		}
		if (bufferI != null) {
			try {
				bufferI.dispose();
			} finally {
				bufferI = null;
			}
		}
	}
	
	private MemoryBlock makeBlockC(long value) {
		int key = 1032885816;
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		byte[] buff = new byte[Native.getNativeSize(long.class)
				/ Native.getNativeSize(byte.class)];
		// split the value into its bytes, lowest byte first
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int shift = i * 8;
			buff[i] = (byte) ((255L << shift & value) >> shift);
		}
		// xor every byte with a key that is rotated and multiplied after each byte
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int original = buff[i] & 255;
			buff[i] ^= (byte) (key & 255);
			int bits = Native.getNativeSize(int.class) * 8;
			key = ((key << i % bits) | (key >>> bits - 1 - i % bits)) * ~original;
		}
		long masked = 0L;
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			masked |= (long) (buff[i] & 255) << i * 8;
		}
		block.setLong(0L, masked);
		return block;
	}
	
	public void allocateSlotD(int size) {
		try {
			lengthC = size;
			if (bufferG != null) {
				try {
					bufferG.dispose();
				} finally {
					bufferG = null;
				}
			}
			bufferG = new MemoryBlock(Native.getNativeSize(byte.class) * size + sizeC);
			if (bufferH != null) {
				try {
					bufferH.dispose();
				} finally {
					bufferH = null;
				}
			}
			MemoryBlock holder = bufferH = new MemoryBlock(Native.getNativeSize(long.class) * 1);
			long dataAddress;
			try {
				dataAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferG});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Object dataPointer;
			try {
				dataPointer = Class.forName("").getDeclaredConstructor(long.class)
						.newInstance(dataAddress + pointerOffsetC);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, dataPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (bufferI != null) {
				try {
					bufferI.dispose();
				} finally {
					bufferI = null;
				}
			}
			long holderAddress;
			try {
				holderAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferH});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferI = makeBlockC(holderAddress);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public void writeBytesB(byte[] data) throws IOException {
		allocateSlotD(data.length);
		bufferG.write(pointerOffsetC, data, 0, data.length);
	}
	
	protected void releaseFour() {
		if (bufferJ != null) {
			try {
				bufferJ.dispose();
			} finally {
				bufferJ = null;
			}
		}
		if (bufferK != null) {
			try {
				bufferK.dispose();
			} finally {
				bufferK = null;
			}
		}
	}
	
	private MemoryBlock makeBlockD(long value) {
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		block.setLong(0L, value ^ 0x448308edL);
		return block;
	}
	
	public void allocateSlotC(int size) {
		try {
			if (bufferJ != null) {
				try {
					bufferJ.dispose();
				} finally {
					bufferJ = null;
				}
			}
			MemoryBlock block = bufferJ = new MemoryBlock(Native.getNativeSize(int.class) * 1 + intMaskD);
			block.setInt(longOffsetE, size);
			if (bufferK != null) {
				try {
					bufferK.dispose();
				} finally {
					bufferK = null;
				}
			}
			long blockAddress;
			try {
				blockAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferJ});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferK = makeBlockD(blockAddress + longOffsetE);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	protected void releaseFive() {
		if (bufferL != null) {
			try {
				bufferL.dispose();
			} finally {
				bufferL = null;
			}
		}
		if (bufferM != null) {
			try {
				bufferM.dispose();
			} finally {
				bufferM = null;
			}
		}
		if (bufferN != null) {
			try {
				bufferN.dispose();
			} finally {
				bufferN = null;
			}
		}
	}
	
	private MemoryBlock makeBlockE(long value) {
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		block.setLong(0L, value ^ 0x2a77c1a8L);
		return block;
	}
	
	public void allocateSlotE(int size) {
		try {
			lengthD = size;
			if (bufferL != null) {
				try {
					bufferL.dispose();
				} finally {
					bufferL = null;
				}
			}
			bufferL = new MemoryBlock(Native.getNativeSize(byte.class) * size + maskF);
			if (bufferM != null) {
				try {
					bufferM.dispose();
				} finally {
					bufferM = null;
				}
			}
			MemoryBlock holder = bufferM = new MemoryBlock(Native.getNativeSize(long.class) * 1);
			long dataAddress;
			try {
				dataAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferL});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Object dataPointer;
			try {
				dataPointer = Class.forName("").getDeclaredConstructor(long.class)
						.newInstance(dataAddress + pointerOffsetG);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, dataPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (bufferN != null) {
				try {
					bufferN.dispose();
				} finally {
					bufferN = null;
				}
			}
			long holderAddress;
			try {
				holderAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferM});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferN = makeBlockE(holderAddress);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public void writeBytesC(byte[] data) throws IOException {
		allocateSlotE(data.length);
		bufferL.write(pointerOffsetG, data, 0, data.length);
	}
	
	public void writePointerD(Pointer value) {
		try {
			allocateSlotE(Native.POINTER_SIZE);
			MemoryBlock holder = bufferM;
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, value);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	protected void releaseSix() {
		if (bufferO != null) {
			try {
				bufferO.dispose();
			} finally {
				bufferO = null;
			}
		}
		if (bufferP != null) {
			try {
				bufferP.dispose();
			} finally {
				bufferP = null;
			}
		}
	}
	
	private MemoryBlock makeBlockF(long value) {
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		block.setLong(0L, value ^ 0x67e6e4cdL);
		return block;
	}
	
	public void allocateSlotF(int size) {
		try {
			if (bufferO != null) {
				try {
					bufferO.dispose();
				} finally {
					bufferO = null;
				}
			}
			MemoryBlock block = bufferO = new MemoryBlock(Native.getNativeSize(int.class) * 1 + maskH);
			block.setInt(longOffsetH, size);
			if (bufferP != null) {
				try {
					bufferP.dispose();
				} finally {
					bufferP = null;
				}
			}
			long blockAddress;
			try {
				blockAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferO});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferP = makeBlockF(blockAddress + longOffsetH);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	protected void releaseSeven() {
		if (bufferQ != null) {
			try {
				bufferQ.dispose();
			} finally {
				bufferQ = null;
			}
		}
		if (bufferR != null) {
			try {
				bufferR.dispose();
			} finally {
				bufferR = null;
			}
		}
		if (bufferS != null) {
			try {
				bufferS.dispose();
			} finally {
				bufferS = null;
			}
		}
	}
	
	private MemoryBlock makeBlockG(long value) {
		int key = 1306238344;
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		byte[] buff = new byte[Native.getNativeSize(long.class)
				/ Native.getNativeSize(byte.class)];
		// split the value into its bytes, lowest byte first
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int shift = i * 8;
			buff[i] = (byte) ((255L << shift & value) >> shift);
		}
		// xor every byte with a key that is rotated and multiplied after each byte
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int original = buff[i] & 255;
			buff[i] ^= (byte) (key & 255);
			int bits = Native.getNativeSize(int.class) * 8;
			key = ((key << i % bits) | (key >>> bits - 1 - i % bits)) * ~original;
		}
		long masked = 0L;
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			masked |= (long) (buff[i] & 255) << i * 8;
		}
		block.setLong(0L, masked);
		return block;
	}
	
	public void allocateSlotG(int size) {
		try {
			lengthE = size;
			if (bufferQ != null) {
				try {
					bufferQ.dispose();
				} finally {
					bufferQ = null;
				}
			}
			bufferQ = new MemoryBlock(Native.getNativeSize(byte.class) * size + offsetI);
			if (bufferR != null) {
				try {
					bufferR.dispose();
				} finally {
					bufferR = null;
				}
			}
			MemoryBlock holder = bufferR = new MemoryBlock(Native.getNativeSize(long.class) * 1);
			long dataAddress;
			try {
				dataAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferQ});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Object dataPointer;
			try {
				dataPointer = Class.forName("").getDeclaredConstructor(long.class)
						.newInstance(dataAddress + pointerOffsetJ);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, dataPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (bufferS != null) {
				try {
					bufferS.dispose();
				} finally {
					bufferS = null;
				}
			}
			long holderAddress;
			try {
				holderAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferR});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferS = makeBlockG(holderAddress);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public void writeBytesA(byte[] data) throws IOException {
		allocateSlotG(data.length);
		bufferQ.write(pointerOffsetJ, data, 0, data.length);
	}
	
	public void writePointerC(Pointer value) {
		try {
			allocateSlotG(Native.POINTER_SIZE);
			MemoryBlock holder = bufferR;
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, value);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	protected void releaseEight() {
		if (bufferT != null) {
			try {
				bufferT.dispose();
			} finally {
				bufferT = null;
			}
		}
		if (bufferU != null) {
			try {
				bufferU.dispose();
			} finally {
				bufferU = null;
			}
		}
	}
	
	private MemoryBlock makeBlockH(long value) {
		int key = 329380605;
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		byte[] buff = new byte[Native.getNativeSize(long.class)
				/ Native.getNativeSize(byte.class)];
		// split the value into its bytes, lowest byte first
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int shift = i * 8;
			buff[i] = (byte) ((255L << shift & value) >> shift);
		}
		// xor every byte with a key that is rotated and multiplied after each byte
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int original = buff[i] & 255;
			buff[i] ^= (byte) (key & 255);
			int bits = Native.getNativeSize(int.class) * 8;
			key = ((key << i % bits) | (key >>> bits - 1 - i % bits)) * ~original;
		}
		long masked = 0L;
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			masked |= (long) (buff[i] & 255) << i * 8;
		}
		block.setLong(0L, masked);
		return block;
	}
	
	public void allocateSlotH(int size) {
		try {
			if (bufferT != null) {
				try {
					bufferT.dispose();
				} finally {
					bufferT = null;
				}
			}
			MemoryBlock block = bufferT = new MemoryBlock(Native.getNativeSize(int.class) * 1 + maskK);
			block.setInt(longOffsetK, size);
			if (bufferU != null) {
				try {
					bufferU.dispose();
				} finally {
					bufferU = null;
				}
			}
			long blockAddress;
			try {
				blockAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferT});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferU = makeBlockH(blockAddress + longOffsetK);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	protected void releaseNine() {
		if (bufferV != null) {
			try {
				bufferV.dispose();
			} finally {
				bufferV = null;
			}
		}
		if (bufferW != null) {
			try {
				bufferW.dispose();
			} finally {
				bufferW = null;
			}
		}
		if (bufferX != null) {
			try {
				bufferX.dispose();
			} finally {
				bufferX = null;
			}
		}
	}
	
	private MemoryBlock makeBlockI(long value) {
		int key = 2039917495;
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		byte[] buff = new byte[Native.getNativeSize(long.class)
				/ Native.getNativeSize(byte.class)];
		// split the value into its bytes, lowest byte first
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int shift = i * 8;
			buff[i] = (byte) ((255L << shift & value) >> shift);
		}
		// xor every byte with a key that is rotated and multiplied after each byte
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			int original = buff[i] & 255;
			buff[i] ^= (byte) (key & 255);
			int bits = Native.getNativeSize(int.class) * 8;
			key = ((key << i % bits) | (key >>> bits - 1 - i % bits)) * ~original;
		}
		long masked = 0L;
		for (int i = 0; i < Native.getNativeSize(long.class) / Native.getNativeSize(byte.class); i++) {
			masked |= (long) (buff[i] & 255) << i * 8;
		}
		block.setLong(0L, masked);
		return block;
	}
	
	public void allocateSlotI(int size) {
		try {
			lengthF = size;
			if (bufferV != null) {
				try {
					bufferV.dispose();
				} finally {
					bufferV = null;
				}
			}
			bufferV = new MemoryBlock(Native.getNativeSize(byte.class) * size + maskL);
			if (bufferW != null) {
				try {
					bufferW.dispose();
				} finally {
					bufferW = null;
				}
			}
			MemoryBlock holder = bufferW = new MemoryBlock(Native.getNativeSize(long.class) * 1);
			long dataAddress;
			try {
				dataAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferV});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Object dataPointer;
			try {
				dataPointer = Class.forName("").getDeclaredConstructor(long.class)
						.newInstance(dataAddress + pointerOffsetM);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, dataPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (bufferX != null) {
				try {
					bufferX.dispose();
				} finally {
					bufferX = null;
				}
			}
			long holderAddress;
			try {
				holderAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferW});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferX = makeBlockI(holderAddress);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public byte[] readBytes() throws IOException {
		MemoryBlock block = bufferV;
		if (block == null) {
			throw new IOException(unscramble("")
					.intern());
		}
		int length = lengthF;
		byte[] result = new byte[length];
		block.read(pointerOffsetM, result, 0, length);
		return result;
	}
	
	public void writeBytesE(byte[] data) throws IOException {
		allocateSlotI(data.length);
		bufferV.write(pointerOffsetM, data, 0, data.length);
	}
	
	protected void releaseTen() {
		if (bufferY != null) {
			try {
				bufferY.dispose();
			} finally {
				bufferY = null;
			}
		}
		if (bufferZ != null) {
			try {
				bufferZ.dispose();
			} finally {
				bufferZ = null;
			}
		}
		if (bufferAA != null) {
			try {
				bufferAA.dispose();
			} finally {
				bufferAA = null;
			}
		}
	}
	
	private MemoryBlock makeBlockK(long value) {
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		block.setLong(0L, value ^ 0x68e0bd17L);
		return block;
	}
	
	public void allocateSlotJ(int size) {
		try {
			lengthG = size;
			if (bufferY != null) {
				try {
					bufferY.dispose();
				} finally {
					bufferY = null;
				}
			}
			bufferY = new MemoryBlock(Native.getNativeSize(int.class) * size + maskN);
			if (bufferZ != null) {
				try {
					bufferZ.dispose();
				} finally {
					bufferZ = null;
				}
			}
			MemoryBlock holder = bufferZ = new MemoryBlock(Native.getNativeSize(long.class) * 1);
			long dataAddress;
			try {
				dataAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferY});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			Object dataPointer;
			try {
				dataPointer = Class.forName("").getDeclaredConstructor(long.class)
						.newInstance(dataAddress + longOffsetN);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			try {
				MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
						.invoke(holder, 0L, dataPointer);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			if (bufferAA != null) {
				try {
					bufferAA.dispose();
				} finally {
					bufferAA = null;
				}
			}
			long holderAddress;
			try {
				holderAddress = (Long) Class.forName("")
						.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferZ});
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			bufferAA = makeBlockK(holderAddress);
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public int[] readInts() throws IOException {
		MemoryBlock block = bufferY;
		if (block == null) {
			throw new IOException(unscramble("")
					.intern());
		}
		int length = lengthG;
		int[] result = new int[length];
		block.read(longOffsetN, result, 0, length);
		return result;
	}
	
	public void writeInts(int[] value) throws IOException {
		allocateSlotJ(value.length);
		bufferY.write(longOffsetN, value, 0, value.length);
	}
	
	protected void releaseEleven() {
		if (bufferAB != null) {
			try {
				bufferAB.dispose();
			} finally {
				bufferAB = null;
			}
		}
		if (bufferAC != null) {
			try {
				bufferAC.dispose();
			} finally {
				bufferAC = null;
			}
		}
		if (bufferAD != null) {
			try {
				bufferAD.dispose();
			} finally {
				bufferAD = null;
			}
		}
	}
	
	private MemoryBlock makeBlockJ(long value) {
		MemoryBlock block = new MemoryBlock(Native.getNativeSize(long.class) * 1);
		block.setLong(0L, value ^ 0x3438019dL);
		return block;
	}
	
	/**
	 * Passes all masked slot addresses to native code and returns the int it wrote
	 * into the result block. Fails if any slot has not been allocated yet.
	 */
	public int callNative() throws IOException {
		try {
			if (bufferC != null && bufferF != null && bufferI != null && bufferK != null
					&& bufferN != null && bufferP != null && bufferS != null && bufferU != null
					&& bufferX != null && bufferAA != null) {
				if (bufferAB != null) {
					try {
						bufferAB.dispose();
					} finally {
						bufferAB = null;
					}
				}
				bufferAB = new MemoryBlock(Native.getNativeSize(int.class) * 1 + maskO);
				if (bufferAC != null) {
					try {
						bufferAC.dispose();
					} finally {
						bufferAC = null;
					}
				}
				MemoryBlock holder = bufferAC = new MemoryBlock(Native.getNativeSize(long.class) * 1);
				long resultAddress;
				try {
					resultAddress = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferAB});
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				Object resultPointer;
				try {
					resultPointer = Class.forName("").getDeclaredConstructor(long.class)
							.newInstance(resultAddress + offsetP);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				try {
					MemoryBlock.class.getMethod("setPointer", long.class, Class.forName(""))
							.invoke(holder, 0L, resultPointer);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				if (bufferAD != null) {
					try {
						bufferAD.dispose();
					} finally {
						bufferAD = null;
					}
				}
				long holderAddress;
				try {
					holderAddress = (Long) Class.forName("")
							.getMethod("nativeValue", Class.forName("")).invoke(null, new Object[] {bufferAC});
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				bufferAD = makeBlockJ(holderAddress);
				NativeBridge.Calls._Smm1KwaVWWLFyACFVKpdeV(bufferAD, bufferC, bufferF, bufferI, bufferK,
						bufferN, bufferP, bufferS, bufferU, bufferX, bufferAA);
				return bufferAB.getInt(offsetP);
			}
			throw new IOException(unscramble("")
					.intern());
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	public void releaseAll() {
		releaseOne();
		releaseTwo();
		releaseThree();
		releaseFour();
		releaseFive();
		releaseSix();
		releaseSeven();
		releaseEight();
		releaseNine();
		releaseTen();
		releaseEleven();
	}
	
	static void initCharKeys() {
		charKeyD = '\u484d';
		charKeyA = '\ufbe0';
		charKeyC = '\u726f';
		charKeyB = '\u92af';
	}
	
	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	class MemoryBlock extends Memory {
		
		public MemoryBlock(long size) {
			super(size);
		}
		
		// made public so the outer class can free the native memory
		@Override
		public void dispose() {
			super.dispose();
		}
	}
}
