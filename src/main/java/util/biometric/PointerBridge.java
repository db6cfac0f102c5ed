/*
 * Bridges biometric requests to native code through helper objects. dispatch sends a request
 * paired with a NativeCallback, and transmit pushes a body into a native buffer and returns the
 * status read back. openSession loads a response and hands its value out through a pointer
 * reference. I/O failures in transmit and openSession become status -100, while dispatch discards
 * them. Callers share the single INSTANCE, and the static fields seed and scratch are shared
 * across all calls.
 */
package util.biometric;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.IOException;
import util.memory2.MessageSender;
import util.memory2.NativeBuffer;
import util.memory2.ResponseReader;

public class PointerBridge {

	public static PointerBridge INSTANCE = new PointerBridge();
	private static int seed = 1;

	private static int scratch;

	static {
		int testValue = seed;
		int temp1 = testValue & 0x61;
		int temp2 = temp1 + (testValue ^ 0x61 | temp1);
		scratch = temp2 % 128;
		if (temp2 % 2 == 0) {
		} else {
			PointerBridge nullObject = null;
			int hashCode = nullObject.hashCode();
		}
		
	}

	/**
	 * Builds a fresh MessageSender for each call, sets the request and callback, then sends. An
	 * IOException is discarded, so the caller gets no signal that the send failed.
	 */
	public void dispatch(BiometricRequest input, NativeCallback callback) {

		MessageSender s = new MessageSender();
		s.setInput(input);
		s.setCallback(callback);
		try {
			s.send();
			int testValue = scratch;
			int temp1 = (testValue ^ 0x6f) + ((testValue & 0x6f) << 1);
			seed = temp1 % 128;
		} catch (IOException e) {
			// send failures are ignored
		}

		int testValue2 = seed;
		int temp1_2 = ((testValue2 ^ 0x13 | testValue2 & 0x13) << 1) - (~testValue2 & 0x13 | testValue2 & ~0x13);
		scratch = temp1_2 % 128;
		if (temp1_2 % 2 == 0) {
		} else {
			PointerBridge nullObject = null;
			int hashCode1 = nullObject.hashCode();
		}
	}

	/**
	 * Wraps the native pointer poststr in a NativeBuffer, writes body and then the int len into
	 * it, and returns the int read back as the status. An IOException yields -100 instead.
	 */
	int transmit(Pointer poststr, byte[] body, int len) {

		int retSTATUS_CODE;
		
		try {
			NativeBuffer buff = new NativeBuffer();
			buff.setPointer(poststr);
			buff.writeBytes(body);
			buff.setIntField(len);
			retSTATUS_CODE = buff.readInt();
			int testValue = scratch;
			int temp1 = testValue ^ 0x17;
			int temp2 = (testValue & 0x17 | temp1) << 1;
			int temp3 = -temp1;
			int temp4 = ((temp2 | temp3) << 1) - (temp2 ^ temp3);
			seed = temp4 % 128;

		} catch (IOException e1) {
			retSTATUS_CODE = -100;
		}

		int testValue2 = scratch;
		int temp1_2 = testValue2 & 0x65;
		int temp2_2 = testValue2 ^ 0x65 | temp1_2;
		int temp3_2 = ((temp1_2 | temp2_2) << 1) - (temp2_2 ^ temp1_2);
		seed = temp3_2 % 128;
		if (temp3_2 % 2 != 0) {
			return retSTATUS_CODE;
		} else {
			int crash = 94 / 0;
		}
		return retSTATUS_CODE;
	}

	/**
	 * Loads a ResponseReader, returns its status and stores its value in out_session_handle for
	 * the native caller. On IOException it returns -100 and leaves the handle unset.
	 */
	int openSession(PointerByReference out_session_handle) {

		int ret;

		try {

			ResponseReader reader = new ResponseReader();
			reader.load();
			ret = reader.status();
			out_session_handle.setValue(reader.value());

			int testValue = scratch;
			int temp1 = (testValue & ~0x73 | ~testValue & 0x73) + ((testValue & 0x73) << 1);
			seed = temp1 % 128;
		} catch (IOException e) {
			ret = -100;
		}

		int testValue2 = seed;
		int temp1_2 = testValue2 & 0x11;
		int temp2_2 = ((testValue2 | 0x11) & ~temp1_2) - ~-(-(temp1_2 << 1)) - 1;
		scratch = temp2_2 % 128;
		if (temp2_2 % 2 != 0) {
			int crash = 5 / 0;
		} else {
		}
		return ret;
	}
}
