package util.cipher.jna.bridge;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;

import util.a.y.nativehandle.FingerprintCallback;
import util.nativemem.BlockEncryptor;
import util.nativemem.BytesReader;
import util.cipher.jna.nativemem.CallbackRequest;
import util.nativemem.ChunkReader;
import util.nativemem.CipherInitializer;
import util.nativemem.ConnectionOpener;
import util.nativemem.CountReader;
import util.nativemem.CursorOpener;
import util.nativemem.FileOpener;
import util.nativemem.FrameProcessor;
import util.nativemem.HandleCreator;
import util.nativemem.HandleOpener;
import util.nativemem.IntArrayReader;
import util.nativemem.IntsReader;
import util.nativemem.KeyDeriver;
import util.nativemem.NativeBuffer;
import util.nativemem.NativeBuffer2;
import util.nativemem.NativeBuffer3;
import util.nativemem.NativeBuffer4;
import util.nativemem.NativeBuffer5;
import util.nativemem.NativeBuffer6;
import util.nativemem.NativeBufferWriter;
import util.nativemem.NativeHandle;
import util.nativemem.NativeHandle2;
import util.nativemem.NativeIntArray;
import util.nativemem.NativeIntBuffer;
import util.nativemem.NativeStream;
import util.nativemem.NativeTextPipe;
import util.nativemem.RecordWriter;
import util.nativemem.SessionOpener;
import util.nativemem.SlotFetcher;
import util.nativemem.SlotPairReader;
import util.nativemem.SlotReader;
import util.nativemem.TableReader;
import util.nativemem.VersionQuery;

/**
 * Forwards calls to the native request objects; a call that fails with an
 * IOException returns -100. The two counters are advanced on every call, and
 * some counter values make a call fail with a runtime exception.
 */
public class NativeBridge {

	/**
	 * Always kept in 0..127 because every update takes a non-negative sum modulo 128. It is
	 * static, so all calls through the single instance share it.
	 */
	private static int previousIndex = 0;

	/**
	 * Starts at 1 and, like previousIndex, stays in 0..127 after any update.
	 */
	private static int currentIndex = 1;
	
	static {
		// With currentIndex at 1, next is 28, so previousIndex becomes 28 and the even value means
		// class loading never throws here.
		int next = currentIndex + 27;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			((NativeBridge) null).hashCode();
		}
	}

	/**
	 * Sole instance, since the constructor is private. Both counters belong to the class, not to
	 * this object.
	 */
	public static NativeBridge instance = new NativeBridge();

	private NativeBridge() {

	}

	public int getStatus() {
		// Stays -100 when the query throws IOException, so callers cannot tell a failure from a
		// native result of -100.
		int status = -100;
		try {
			status = new VersionQuery().query();
			// From the initial state this gives (28 + 53) % 128 = 81. Then next is 98, which is
			// even, so the first successful call returns normally.
			currentIndex = (previousIndex + 53) % 128;
		} catch (IOException ioe) {

		}
		// After a failure currentIndex is still 1, so next is 18, which is even, and no exception
		// follows.
		int next = currentIndex + 17;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			((NativeBridge) null).hashCode();
		}
		return status;
	}

	/**
	 * An IOException is swallowed, so the caller gets no sign that registration or the read
	 * failed.
	 */
	public void submitRequest(FingerprintCallback callback) {
	
		try {
			CallbackRequest callbackRequest = new CallbackRequest();
			callbackRequest.register(callback);
			callbackRequest.readValue();
			previousIndex = (currentIndex + 31) % 128;
		} catch (IOException ioe) {

		}

		previousIndex = (currentIndex + 91) % 128;
	}

	public int encryptBlock(PointerByReference output, byte[] buffer, int offset, byte[] key, int position, int length) {
		int status;
		try {
			BlockEncryptor blockEncryptor = new BlockEncryptor();
			blockEncryptor.init();
			blockEncryptor.setBuffer(buffer);
			blockEncryptor.setOffset(offset);
			blockEncryptor.setKey(key);
			blockEncryptor.setRounds(position);
			blockEncryptor.setLength(length);
			// The status is set before the output pointer is written. An IOException from either
			// step makes the result -100 and leaves output unchanged.
			status = blockEncryptor.process();
			output.setValue(blockEncryptor.getOutput());
			currentIndex = (previousIndex + 19) % 128;
		} catch (IOException ioe) {
			status = -100;
		}
		int next = currentIndex + 85;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			int size = ((Object[]) null).length;
		}
		return status;
	}

	public int lookupByName(Pointer pointer, String name) {
		int something = -100;
		try {
			NativeBuffer3 nativeBuffer3 = new NativeBuffer3();
			nativeBuffer3.setPointer(pointer);
			nativeBuffer3.write(name);
			something = nativeBuffer3.readInt();
			previousIndex = (currentIndex + 5) % 128;
		} catch (IOException ioe) {

		}
		int next = previousIndex + 11;
		currentIndex = next % 128;
		if (next % 2 == 0) {
			((NativeBridge) null).hashCode();
		}
		return something;	
	}

	public int initCipher(Pointer buffer, Pointer key, byte[] cipher, int mode, byte[] data, int length) {
		int status = -100;
		try {
			CipherInitializer cipherInitializer = new CipherInitializer();
			cipherInitializer.setHandle(buffer);
			cipherInitializer.setTable(key);
			cipherInitializer.setKey(cipher);
			cipherInitializer.setMode(mode);
			cipherInitializer.setIv(data);
			cipherInitializer.setCount(length);
			status = cipherInitializer.run();
			currentIndex = (previousIndex + 61) % 128;
		} catch (IOException ioe) {
		}
		int next = currentIndex + 91;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			int size = ((Object[]) null).length;
		}
		return status;
	}
	
	public int feedData(Pointer pointer, int length, byte [] bytes, int mode) {
		int status = -100;
		try {
			NativeBuffer4 nativeBuffer4 = new NativeBuffer4();
			nativeBuffer4.assignPointer(pointer);
			nativeBuffer4.allocateIntField(length);
			nativeBuffer4.write(bytes);
			nativeBuffer4.allocateIntValue(mode);
			status = nativeBuffer4.readInt();
			previousIndex = (currentIndex + 99) % 128;
		} catch (IOException ioe) {

		}
		int next = currentIndex + 99;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			((NativeBridge) null).hashCode();
		}
		return status;
	}

	public int getCount(Pointer pointer) {
		int value = -100;
		try {
			CountReader countReader = new CountReader();
			countReader.setPointer(pointer);
			value = countReader.readCount();
			currentIndex = (previousIndex + 1) % 128;
		} catch (IOException ioe) {
		}
		previousIndex = (currentIndex + 41) % 128;
		return value;
	}
	
	public int createHandle(PointerByReference pointer, String name, byte[] key, int flags) {
		int status;
		try {
			HandleCreator createHandle = new HandleCreator();
			createHandle.reset();
			createHandle.setName(name);
			// A null key is passed to native code as a pointer at address 0 instead of key bytes.
			if (key == null) {
				// a Pointer whose native address is 0
				Pointer nullPointer;
				try {
					// The reflective constructor wraps any exception it throws. The handler below
					// unwraps it.
					nullPointer = (Pointer) Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class)
							.newInstance(0L);
				} catch (Throwable throwable) {
					// Uses the underlying cause when there is one, and otherwise rethrows the
					// reflection exception itself. Either way it leaves the method unchecked.
					Throwable cause = throwable.getCause();
					throw sneakyThrow(cause != null ? cause : throwable);
				}
				createHandle.setPointer(nullPointer);
				previousIndex = (currentIndex + 73) % 128;
			} else {
				createHandle.setKey(key);
				currentIndex = (previousIndex + 75) % 128;
			}
			createHandle.setFlags(flags);
			status = createHandle.getResult();
			// The handle is only stored after getResult returns. On IOException the caller's
			// reference keeps its old value.
			pointer.setValue(createHandle.getHandle());
			previousIndex = (currentIndex + 53) % 128;
		} catch (IOException ioe) {
			status = -100;
		}
		int next = previousIndex + 41;
		currentIndex = next % 128;
		// For example, previousIndex 1 gives next 42, which is even. The division by zero then
		// throws ArithmeticException after the native call has already completed.
		if (next % 2 == 0) {
			int quotient = 98 / 0;
		}
		return status;
	}

	public int openHandle(PointerByReference pointer, String name) {
		int status;
		try {
			HandleOpener handleOpener = new HandleOpener();
			handleOpener.init();
			handleOpener.setName(name);
			status = handleOpener.getResult();
			pointer.setValue(handleOpener.getHandle());
			previousIndex = (currentIndex + 119) % 128;
		} catch (IOException ioe) {
			status = -100;
		}
		int next = previousIndex + 75;
		currentIndex = next % 128;
		if (next % 2 == 0) {
			int quotient = 44 / 0;
		}
		return status;
	}

	public int openWithKey(PointerByReference pointer, String name, byte[] key, int flags) {
		int status;
		try {
			CursorOpener openConnection = new CursorOpener();
			openConnection.reset();
			openConnection.setName(name);
			// A null key is replaced by an address-0 pointer, the same as in createHandle.
			if (key == null) {
				// a Pointer whose native address is 0
				Pointer nullPointer;
				try {
					nullPointer = (Pointer) Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class)
							.newInstance(0L);
				} catch (Throwable throwable) {
					Throwable cause = throwable.getCause();
					throw sneakyThrow(cause != null ? cause : throwable);
				}
				openConnection.setPointer(nullPointer);
				currentIndex = (previousIndex + 15) % 128;
			} else {
				openConnection.setKey(key);
				currentIndex = (previousIndex + 113) % 128;
			}
			openConnection.setFlags(flags);
			status = openConnection.getResult();
			pointer.setValue(openConnection.getHandle());
			previousIndex = (currentIndex + 109) % 128;
		} catch (IOException ioe) {
			status = -100;
		}
		previousIndex = (currentIndex + 111) % 128;
		return status;
	}

	public int openFile(PointerByReference pointer, String path) {
		int status;
		try {
			FileOpener openFile = new FileOpener();
			openFile.init();
			openFile.setPath(path);
			status = openFile.getResult();
			pointer.setValue(openFile.getHandle());
			previousIndex = (currentIndex + 39) % 128;
		} catch (IOException ioe) {
			status = -100;
		}
		int next = currentIndex + 61;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			int size = ((Object[]) null).length;
		}
		return status;
	}

	public int openConnection(PointerByReference pointer, String name) {
		int status;
		try {
			ConnectionOpener openConnection = new ConnectionOpener();
			openConnection.init();
			openConnection.setName(name);
			status = openConnection.getResult();
			pointer.setValue(openConnection.getHandle());
			previousIndex = (currentIndex + 103) % 128;
		} catch (IOException ioe) {
			status = -100;
		}
		int next = currentIndex + 81;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			int size = ((Object[]) null).length;
		}
		return status;
	}

	public int openSession(PointerByReference pointer, String name) {
		int status;
		try {
			SessionOpener openSession = new SessionOpener();
			openSession.init();
			openSession.setName(name);
			// Unlike the sibling openers, the status comes from getStatus, not getResult.
			status = openSession.getStatus();
			pointer.setValue(openSession.getHandle());
			previousIndex = (currentIndex + 119) % 128;
		} catch (IOException ioe) {
			status = -100;
		}
		int next = currentIndex + 55;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			((NativeBridge) null).hashCode();
		}
		return status;

	}

	public int readIndices(Pointer pointer, int[] indexes) {
		int value;
		try {
			IntArrayReader intArrayReader = new IntArrayReader();
			intArrayReader.setPointer(pointer);
			intArrayReader.setInts(indexes);
			value = intArrayReader.read();
			int[] readIndices = intArrayReader.getInts();
			// Copies as many elements as the reader returns. A longer array makes arraycopy throw
			// IndexOutOfBoundsException, and a shorter one leaves the tail of indexes unchanged.
			System.arraycopy(readIndices, 0, indexes, 0, readIndices.length);
			currentIndex = (previousIndex + 101) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		previousIndex = (currentIndex + 11) % 128;
		return value;
	}

	public int readBytes(Pointer pointer, byte[] readIndices) {
		int value;

		try {
			BytesReader intArrayReader = new BytesReader();
			intArrayReader.setPointer(pointer);
			intArrayReader.setBytes(readIndices);
			value = intArrayReader.read();
			byte[] readValue = intArrayReader.getBytes();
			// Same length rule as readIndices: the returned array must not be longer than the
			// caller's.
			System.arraycopy(readValue, 0, readIndices, 0, readValue.length);
			previousIndex = (currentIndex + 71) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		currentIndex = (previousIndex + 51) % 128;
		return value;
	}

	public int readInts(Pointer pointer, int[] indexes) {
		int value;

		try {
			IntsReader intsReader = new IntsReader();
			intsReader.setPointer(pointer);
			intsReader.setInts(indexes);
			value = intsReader.read();
			int[] readValue = intsReader.getInts();
			System.arraycopy(readValue, 0, indexes, 0, readValue.length);
			previousIndex = (currentIndex + 119) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		previousIndex = (currentIndex + 101) % 128;
		return value;
	}

	public int writeInts(Pointer pointer, int[] indexes) {
		int value;
		try {
			NativeIntBuffer nativeIntBuffer = new NativeIntBuffer();
			nativeIntBuffer.storePointer(pointer);
			nativeIntBuffer.writeInts(indexes);
			value = nativeIntBuffer.readInt();
			int[] readValue = nativeIntBuffer.readInts();
			System.arraycopy(readValue, 0, indexes, 0, readValue.length);
			previousIndex = (currentIndex + 107) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		currentIndex = (previousIndex + 115) % 128;
		return value;
	}

	public int writeBytes(Pointer pointer, byte[] indexes) {
		int value;
		try {
			NativeBuffer6 nativeWriteBuffer = new NativeBuffer6();
			nativeWriteBuffer.setPointerValue(pointer);
			nativeWriteBuffer.writeBytes(indexes);
			value = nativeWriteBuffer.readInt();
			byte[] readValue = nativeWriteBuffer.readBytes();
			System.arraycopy(readValue, 0, indexes, 0, readValue.length);
			currentIndex = (previousIndex + 1) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		currentIndex = (previousIndex + 33) % 128;
		return value;
	}

	public int readBlock(Pointer pointer, byte[] block) {
		int value;
		try {
			NativeBuffer nativeBuffer = new NativeBuffer();
			nativeBuffer.storePointer(pointer);
			nativeBuffer.writeBytes(block);
			value = nativeBuffer.readInt();
			byte[] readBlock = nativeBuffer.readBytes();
			// The returned block must fit in the caller's block, or arraycopy throws.
			System.arraycopy(readBlock, 0, block, 0, readBlock.length);
			currentIndex = (previousIndex + 115) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		currentIndex = (previousIndex + 13) % 128;
		return value;
	}

	public int readChunk(Pointer pointer, byte[] readIndices) {
		int value;
		try {
			ChunkReader chunkReader = new ChunkReader();
			chunkReader.setPointer(pointer);
			chunkReader.setBuffer(readIndices);
			value = chunkReader.read();
			byte[] readValue = chunkReader.getChunk();
			// This copies the caller's length, not the chunk's. A chunk shorter than readIndices
			// makes arraycopy throw IndexOutOfBoundsException.
			System.arraycopy(readValue, 0, readIndices, 0, readIndices.length);
			currentIndex = (previousIndex + 1) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		previousIndex = (currentIndex + 27) % 128;
		return value;
	}

	public int readBlockAndInts(Pointer pointer, byte[] readBlock, int[] readBlockBuffer) {
		int value;
		try {
			NativeBuffer5 nativeBuffer = new NativeBuffer5();
			nativeBuffer.setPointer(pointer);
			nativeBuffer.writeBytes(readBlock);
			nativeBuffer.writeInts(readBlockBuffer);
			value = nativeBuffer.readInt();
			byte[] readValue = nativeBuffer.readBytes();
			// The bytes are copied back before the ints. If the byte copy throws, readBlockBuffer
			// keeps its old contents.
			System.arraycopy(readValue, 0, readBlock, 0, readValue.length);
			int[] readInts = nativeBuffer.readInts();
			System.arraycopy(readInts, 0, readBlockBuffer, 0, readInts.length);
			previousIndex = (currentIndex + 55) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		currentIndex = (previousIndex + 29) % 128;
		return value;
	}

	public int readRecords(Pointer pointer, int[] indexes) {
		int value;
		try {
			NativeIntArray nativeIntArray = new NativeIntArray();
			nativeIntArray.setPointer(pointer);
			nativeIntArray.writeInts(indexes);
			value = nativeIntArray.readInt();
			int[] readValue = nativeIntArray.readInts();
			System.arraycopy(readValue, 0, indexes, 0, readValue.length);
			previousIndex = (currentIndex + 99) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		currentIndex = (previousIndex + 53) % 128;
		return value;
	}

	public int writeRecords(Pointer pointer, int[] indexes) {
		int value;
		try {
			RecordWriter recordWriter = new RecordWriter();
			recordWriter.setPointer(pointer);
			recordWriter.setRecords(indexes);
			value = recordWriter.write();
			int[] writeValue = recordWriter.getRecords();
			System.arraycopy(writeValue, 0, indexes, 0, writeValue.length);
			currentIndex = (previousIndex + 101) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		currentIndex = (previousIndex + 95) % 128;
		return value;
	}

	public int getLimit(Pointer pointer) {
		int value = -100;
		try {
			NativeBuffer2 nativeReadLimit = new NativeBuffer2();
			nativeReadLimit.writePointer(pointer);
			value = nativeReadLimit.readInt();
			previousIndex = (currentIndex + 77) % 128;
		} catch (IOException ioe) {

		}
		currentIndex = (previousIndex + 37) % 128;
		return value;

	}

	public int fetchSlots(Pointer pointer, int[] indexes) {
		int value;
		try {
			SlotFetcher slotFetcher = new SlotFetcher();
			slotFetcher.setPointer(pointer);
			slotFetcher.setSlots(indexes);
			value = slotFetcher.fetch();
			// Slots are copied back only on a zero status. Any other status leaves indexes as the
			// caller passed it.
			if (value == 0) {
				currentIndex = (previousIndex + 113) % 128;
				int[] slots = slotFetcher.getSlots();
				System.arraycopy(slots, 0, indexes, 0, slots.length);
			}
			previousIndex = (currentIndex + 109) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		int next = previousIndex + 103;
		currentIndex = next % 128;
		// previousIndex 0 gives next 103, which is odd and returns normally. previousIndex 1 gives
		// 104, which is even and throws.
		if (next % 2 == 0) {
			((NativeBridge) null).hashCode();
		}
		return value;
	}

	public int getFlags(Pointer pointer) {
		int value = -100;
		try {
			NativeHandle nativeHandle = new NativeHandle();
			nativeHandle.setPointer(pointer);
			value = nativeHandle.readInt();
			previousIndex = (currentIndex + 115) % 128;
		} catch (IOException ioe) {
		}
		int next = previousIndex + 83;
		currentIndex = next % 128;
		if (next % 2 == 0) {
			((NativeBridge) null).hashCode();
		}
		return value;
	}

	public int processFrames(byte[] flags, int[] impl, int[] something, int[] somethingelse) {
		int value;
		
		try {
			FrameProcessor frameProcessor = new FrameProcessor();
			frameProcessor.setData(flags);
			frameProcessor.setIndices(impl);
			frameProcessor.setMarks(something);
			frameProcessor.setLengths(somethingelse);
			value = frameProcessor.run();
			byte[] readValue = frameProcessor.getBytes();
			// All four arrays are copied back in order. Each returned array must fit in its
			// target, or the copies after it are skipped.
			System.arraycopy(readValue, 0, flags, 0, readValue.length);
			int[] processValue = frameProcessor.getInts();
			System.arraycopy(processValue, 0, impl, 0, processValue.length);
			int[] processMark = frameProcessor.getMarks();
			System.arraycopy(processMark, 0, something, 0, processMark.length);
			int[] processValue2 = frameProcessor.getLengths();
			System.arraycopy(processValue2, 0, somethingelse, 0, processValue2.length);
			previousIndex = (currentIndex + 43) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		int next = currentIndex + 25;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			int quotient = 89 / 0;
		}
		return value;
	}

	/**
	 * Returns false both when the pipe reports not ready and when an IOException occurs.
	 */
	public boolean isValid(String name) {
		boolean value = false;
		try {
			NativeTextPipe nativeTextPipe = new NativeTextPipe();
			nativeTextPipe.writeString(name);
			value = nativeTextPipe.checkReady();
			previousIndex = (currentIndex + 83) % 128;
		} catch (IOException ioe) {
		}
		previousIndex = (currentIndex + 97) % 128;
		return value;
	}

	public int readTable(Pointer pointer, int[] values) {
		int value;
		try {
			TableReader tableReader = new TableReader();
			tableReader.setPointer(pointer);
			tableReader.setValues(values);
			value = tableReader.read();
			// Copies values.length elements, so getValues must return at least that many.
			System.arraycopy(tableReader.getValues(), 0, values, 0, values.length);
			previousIndex = (currentIndex + 51) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		int next = currentIndex + 85;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			((NativeBridge) null).hashCode();
		}
		return value;
	}

	public int readStream(Pointer pointer, PointerByReference data, IntByReference size) {
		int status;
		try {
			NativeStream nativeStream = new NativeStream();
			nativeStream.setPointer(pointer);
			// A one-element array receives the length filled in by the native call.
			int[] lengths = new int[1];
			nativeStream.prepare();
			nativeStream.setLengths(lengths);
			status = nativeStream.getResult();
			// data and size are written only on a zero status. Otherwise both references keep
			// their previous values.
			if (status == 0) {
				int next = previousIndex + 37;
				currentIndex = next % 128;
				int length;
				// The parity of previousIndex + 37 decides which length index is read. For
				// example, previousIndex 28 gives 65, which is odd, so index 0 is read.
				if (next % 2 != 0) {
					data.setValue(nativeStream.getData());
					length = nativeStream.getLength(0);
				} else {
					data.setValue(nativeStream.getData());
					length = nativeStream.getLength(1);
				}
				size.setValue(length);
			}
			currentIndex = (previousIndex + 43) % 128;
		} catch (IOException ioe) {
			status = -100;
		}
		previousIndex = (currentIndex + 61) % 128;
		return status;
	}

	public int readSlot(Pointer pointer, int[] readSlotArray) {
		int value;
		try {
			SlotReader slotReader = new SlotReader();
			slotReader.setPointer(pointer);
			slotReader.setSlots(readSlotArray);
			value = slotReader.read();
			// On success only readSlotArray[0] is written. It comes from slot 1 when previousIndex
			// + 97 is even, and from slot 0 otherwise.
			if (value == 0) {
				int next = previousIndex + 97;
				currentIndex = next % 128;
				if (next % 2 == 0) {
					readSlotArray[0] = slotReader.readSlot(1);
				} else {
					readSlotArray[0] = slotReader.readSlot(0);
				}
				currentIndex = (previousIndex + 119) % 128;
			}
			currentIndex = (previousIndex + 111) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		previousIndex = (currentIndex + 13) % 128;
		return value;
	}

	public int readPair(Pointer pointer, int[] field) {
		int value;
		try {
			SlotPairReader slotPairReader = new SlotPairReader();
			slotPairReader.setPointer(pointer);
			slotPairReader.setSlots(field);
			value = slotPairReader.read();
			// On success exactly one element changes: field[1] when previousIndex + 7 is even,
			// otherwise field[0]. The other element keeps its input value.
			if (value == 0) {
				int next = previousIndex + 7;
				currentIndex = next % 128;
				if (next % 2 == 0) {
					field[1] = slotPairReader.readSlot(1);
				} else {
					field[0] = slotPairReader.readSlot(0);
				}
			}
			previousIndex = (currentIndex + 19) % 128;
		} catch (IOException ioe) {
			value = -100;
		}
		int next = previousIndex + 87;
		currentIndex = next % 128;
		if (next % 2 == 0) {
			int size = ((Object[]) null).length;
		}
		return value;
	}

	public int getSize(Pointer pointer) {
		int size = -100;
		try {
			NativeHandle2 nativeSize2 = new NativeHandle2();
			nativeSize2.setPointer(pointer);
			size = nativeSize2.readInt();
			currentIndex = (previousIndex + 7) % 128;
		} catch (IOException ioe) {
		}
		previousIndex = (currentIndex + 1) % 128;
		return size;
	}

	public int computeHash(String cipher, byte[] data, byte[] key, int counter) {
		int hash = -100;
		try {
			NativeBufferWriter nativeWriteBuffer = new NativeBufferWriter();
			nativeWriteBuffer.writeString(cipher);
			nativeWriteBuffer.writeBytes(data);
			nativeWriteBuffer.writeRaw(key);
			nativeWriteBuffer.writeInt(counter);
			// -100 remains the result on IOException, so a native hash of -100 looks the same as a
			// failure.
			hash = nativeWriteBuffer.readInt();
			previousIndex = (currentIndex + 35) % 128;
		} catch (IOException ioe) {
		}
		int next = previousIndex + 89;
		currentIndex = next % 128;
		// Throws whenever previousIndex is odd, because an odd value plus 89 is even.
		if (next % 2 == 0) {
			int quotient = 6 / 0;
		}
		return hash;
	}

	public int deriveKey(String iv, byte[] key, int length, byte[] offset, byte[] modulus, int size) {
		int size2;
		try {
			KeyDeriver keyDeriver = new KeyDeriver();
			keyDeriver.setName(iv);
			// A null salt becomes an address-0 pointer passed through setPointer.
			if (key != null) {
				keyDeriver.setSalt(key);
				currentIndex = (previousIndex + 111) % 128;
			} else {
				// a Pointer whose native address is 0
				Pointer nullPointer;
				try {
					nullPointer = (Pointer) Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class)
							.newInstance(0L);
				} catch (Throwable throwable) {
					Throwable cause = throwable.getCause();
					throw sneakyThrow(cause != null ? cause : throwable);
				}
				keyDeriver.setPointer(nullPointer);
				currentIndex = (previousIndex + 79) % 128;
			}
			keyDeriver.setIterations(length);
			keyDeriver.setInfo(offset);
			// A null modulus sets an address-0 pointer through setOutput instead of setting a
			// secret.
			if (modulus != null) {
				keyDeriver.setSecret(modulus);
				currentIndex = (previousIndex + 63) % 128;
			} else {
				Pointer nullPointer;
				try {
					nullPointer = (Pointer) Class.forName("com.sun.jna.Pointer").getDeclaredConstructor(long.class)
							.newInstance(0L);
				} catch (Throwable throwable) {
					Throwable cause = throwable.getCause();
					throw sneakyThrow(cause != null ? cause : throwable);
				}
				keyDeriver.setOutput(nullPointer);
				previousIndex = (currentIndex + 27) % 128;
			}
			keyDeriver.setLength(size);
			size2 = keyDeriver.getResult();
			currentIndex = (previousIndex + 119) % 128;
		} catch (IOException ioe) {
			size2 = -100;
		}
		int next = currentIndex + 35;
		previousIndex = next % 128;
		if (next % 2 != 0) {
			int arrayLength = ((Object[]) null).length;
		}
		return size2;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
