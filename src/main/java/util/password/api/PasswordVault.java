/*
 * Provides a password-vault facade over a `Codec` that `CodecFactory` opens by name. Callers open
 * a codec, then initialize it with a password (`write`), change the password (`update`), read or
 * store values under byte keys, flush, reset or query readiness. The methods `write`, `update`,
 * `read` and `store` first refuse to run once `ServiceLocator` reports disposed. Each method
 * copies secret bytes out of `SecureByteArray` inputs and wipes them on success and on failure.
 * Every `VaultException` becomes a `PasswordManagerException` carrying 3237, 3238, 3205, 3215 or
 * 3213 and the exception's reflectively read message. Every method also advances the static
 * counters `opCounter` and `stateIndex`, kept modulo 128.
 */
package util.password.api;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.welrotec.idp.mobile.core.passwordmanager.PasswordManagerException;
import com.welrotec.idp.mobile.core.util.SecureByteArray;

import java.util.Arrays;

import util.secure.buffer.Preconditions;
import util.secure.buffer.SecureBuffer;
import util.block.BlockCipher;
import util.fingerprint.errors.FormattedRuntimeException;
import util.crypto2.ServiceLocator;
import util.vault.ChannelMode;
import util.vault.ChannelType;
import util.vault.Codec;
import util.vault.CodecFactory;
import util.vault.Session;
import util.vault.VaultException;

/**
 * Holds no instance fields: every method works only on the `Codec` passed in and on static state
 * shared by all instances.
 */
public class PasswordVault {

	/**
	 * Opens the default channel under `name` and returns the codec without initializing it;
	 * `write` must run before the codec is ready.
	 */
	public Codec open(String name) throws PasswordManagerException {
		try {
			int counter = opCounter;
			// The xor plus shifted-and form is plain addition, so `next` is `opCounter + 23`; from
			// the initial `opCounter` of 0 it yields a `stateIndex` of 23.
			int next = (counter ^ 0x17) + ((counter & 0x17) << 1);
			stateIndex = next % 128;
			Codec codec;
			try {
				// Only `VaultException` is translated here; any other throwable reaches the outer
				// catch and is rethrown unchanged.
				codec = CodecFactory.open(ChannelType.DEFAULT, name);
			} catch (VaultException vaultException) {
				// Error codes 3237 and 3238 keep their numbers, and every other vault code
				// collapses to 3213.
				if (3237 == vaultException.getErrorCode()) {
					String message;
					try {
						// The message is read by calling a no-argument method of `VaultException`,
						// whose name `lookupName` builds, and casting the result to `String`.
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						// When the reflective call fails, its cause (the exception thrown inside
						// the invoked method) is rethrown if there is one; otherwise the
						// reflection error itself is rethrown.
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3237, message);
				} else if (3238 == vaultException.getErrorCode()) {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3238, message);
				} else {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3213, message);
				}
			}
			int state = stateIndex;
			int doubled = (state ^ 3 | state & 3) << 1;
			int negated = -(~state & 3 | state & ~3);
			// The three steps reduce to `stateIndex + 3`, so a `stateIndex` of 23 leaves
			// `opCounter` at 26.
			int exit = ((doubled | negated) << 1) - (negated ^ doubled);
			opCounter = exit % 128;
			return codec;
		} catch (Throwable thrown) {
			// Every throwable, including checked ones raised by the reflective calls, leaves the
			// method unwrapped; the `throw` keyword only satisfies the compiler.
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Initializes the codec with a password the first time; if `codec.isReady()` already returns
	 * true, the password bytes are only copied and wiped.
	 */
	public void write(Codec codec, SecureByteArray data) throws PasswordManagerException {
		try {
			int counter = opCounter;
			// Since 2·(c|96) − (c^96) equals c + 96, `next` is `opCounter + 95`.
			int next = ((counter | 96) << 1) - (counter ^ 96) - 1;
			stateIndex = next % 128;
			boolean disposed;
			if ((next % 2 == 0 ? 61 : 83) != 83) {
				disposed = ServiceLocator.getInstance().isDisposed();
				int trap = 33 / 0;
			} else {
				disposed = ServiceLocator.getInstance().isDisposed();
			}
			// A disposed service locator stops the call before any secret bytes are copied, with a
			// `FormattedRuntimeException` whose text is decoded from a count derived from a
			// reflectively read `long`.
			if (disposed) {
				long flag;
				try {
					Class<?> holder = Class.forName(readChars(20, keyBytes[40], keyBytes[4]));
					flag = (Long) holder.getMethod(readChars(keyBytes[4], keyBytes[12], keyBytes[12]), new Class[0]).invoke(null, new Object[0]);
				} catch (Throwable reflectionError) {
					Throwable cause = reflectionError.getCause();
					if (cause != null) {
						throw cause;
					}
					throw reflectionError;
				}
				int sign = -(-(flag < 0L ? -1 : flag == 0L ? 0 : 1));
				String text = decodeChars(new int[]{}, ((sign ^ 0x10 | sign & 0x10) << 1) - (sign & ~0x10 | ~sign & 0x10)).intern();
				throw new FormattedRuntimeException(text, new Object[0]);
			}
			// Starts as null so that the wipe in the failure handler also runs when `toByteArray`
			// itself throws.
			byte[] passwordBytes = null;
			try {
				passwordBytes = data.toByteArray();
				try {
					if (!codec.isReady()) {
						int beforeInit = stateIndex;
						int beforeMask = beforeInit & 0x4b;
						int initState = beforeMask + (beforeInit ^ 0x4b | beforeMask);
						opCounter = initState % 128;
						// The codec receives a serialized `Session` built from the raw password
						// bytes and the default channel mode, not the bytes themselves.
						codec.initialize(Session.create(passwordBytes).with(ChannelMode.DEFAULT).toByteArray());
						int afterInit = stateIndex;
						int low = afterInit & 0xf;
						int high = (afterInit | 0xf) & ~low;
						int carry = low << 1;
						int initExit = ((high | carry) << 1) - (high ^ carry);
						opCounter = initExit % 128;
					}
				} catch (VaultException vaultException) {
					int mappedOffset = -TextUtils.getOffsetBefore("", 0);
					int mappedMask = mappedOffset & 0x10;
					String mappedMessage = decodeChars(new int[]{}, ((mappedOffset | 0x10) & ~mappedMask) + (mappedMask << 1)).intern();
					Object actualMessage;
					try {
						actualMessage = VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					// One specific message is matched before any error code is checked, so it
					// yields 3205 whatever the vault code is.
					if (mappedMessage.equals(actualMessage)) {
						int textOffset = -TextUtils.indexOf("", "", 0);
						int textMask = textOffset & 0x10;
						String text = decodeChars(new int[]{}, textMask - ~(textOffset ^ 0x10 | textMask) - 1).intern();
						throw new PasswordManagerException(3205, text);
					}
					// Codes 3237 and 3238 are passed through next; only after both fail does the
					// message comparison that leads to 3215 or 3213 run.
					if (3237 == vaultException.getErrorCode()) {
						String message;
						try {
							message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						throw new PasswordManagerException(3237, message);
					}
					if (3238 == vaultException.getErrorCode()) {
						String message;
						try {
							message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						throw new PasswordManagerException(3238, message);
					}
					int width = AndroidCharacter.getEastAsianWidth('0');
					String alternativeMessage = decodeChars(new int[]{},
							(~width & 0x1b | width & ~0x1b) - ~((width & 0x1b) << 1) - 1).intern();
					Object secondMessage;
					try {
						secondMessage = VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					// both known messages map to 3215, anything else to 3213
					if (!alternativeMessage.equals(secondMessage)) {
						// The counter arithmetic here is again addition: `stateIndex` becomes
						// `opCounter + 23`.
						int handlerCounter = opCounter;
						int handlerState = (handlerCounter ^ 0x17) + ((handlerCounter & 0x17) << 1);
						stateIndex = handlerState % 128;
						float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
						int fractionSign = fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1;
						String fallbackMessage = decodeChars(new int[]{}, ((fractionSign | 0x27) << 1) - (fractionSign ^ 0x27)).intern();
						Object thirdMessage;
						try {
							thirdMessage = VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						if (!fallbackMessage.equals(thirdMessage)) {
							String message;
							try {
								message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
							} catch (Throwable reflectionError) {
								Throwable cause = reflectionError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw reflectionError;
							}
							throw new PasswordManagerException(3213, message);
						}
					}
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					// Reached when the message equals either `alternativeMessage` or
					// `fallbackMessage`.
					throw new PasswordManagerException(3215, message);
				}
			} catch (Throwable failure) {
				// Wipes the copied password before rethrowing, so a mapped
				// `PasswordManagerException` never leaves the plaintext copy in memory.
				Preconditions.wipe(passwordBytes);
				throw failure;
			}
			// The success path wipes the same array, so the copy never outlives the call.
			Preconditions.wipe(passwordBytes);
			int wiped = opCounter;
			// `afterWipe` is `opCounter + 125`, and the following lines set `opCounter` from the
			// new `stateIndex`.
			int afterWipe = (wiped ^ 0x7d) + ((wiped & 0x7d) << 1);
			stateIndex = afterWipe % 128;
			int state = stateIndex;
			int common = state & 0x2b;
			int exit = common - ~-(-(state ^ 0x2b | common)) - 1;
			opCounter = exit % 128;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Replaces the password: `data1` supplies the current secret and `data2` the new one; both are
	 * passed to `codec.update` in that order.
	 */
	public void update(Codec codec, SecureByteArray data1, SecureByteArray data2) throws PasswordManagerException {
		try {
			int counter = stateIndex + 12;
			// Adding `counter | 0xffffffff` adds −1, so `opCounter` ends up as `stateIndex + 11`;
			// from the initial `stateIndex` of 1 that is 12.
			int next = (counter & ~0) + (counter | 0xffffffff);
			opCounter = next % 128;
			boolean disposed;
			if ((next % 2 != 0 ? 27 : 94) != 27) {
				disposed = ServiceLocator.getInstance().isDisposed();
			} else {
				disposed = ServiceLocator.getInstance().isDisposed();
				int trap = 5 / 0;
			}
			// As in `write`, a disposed locator aborts the call before either secret is copied.
			if (disposed) {
				float maxVolume = AudioTrack.getMaxVolume();
				int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
				int volumeCommon = volumeSign & 0x12;
				int volumeCombined = volumeSign ^ 0x12 | volumeCommon;
				String text = decodeChars(new int[]{}, (volumeCommon ^ volumeCombined) + ((volumeCombined & volumeCommon) << 1)).intern();
				throw new FormattedRuntimeException(text, new Object[0]);
			}
			byte[] oldBytes = null;
			byte[] newBytes = null;
			try {
				// Both copies start as null so the failure handler can wipe whichever of them was
				// created before an exception.
				oldBytes = data1.toByteArray();
				newBytes = data2.toByteArray();
				try {
					codec.update(oldBytes, newBytes);
				} catch (VaultException vaultException) {
					long flag;
					try {
						Class<?> holder = Class.forName(readChars(20, keyBytes[40], keyBytes[4]));
						flag = (Long) holder.getMethod(readChars(keyBytes[4], keyBytes[12], keyBytes[12]), new Class[0]).invoke(null, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					int sign = -(flag < 0L ? -1 : flag == 0L ? 0 : 1);
					int common = sign & 0x11;
					int combined = sign ^ 0x11 | common;
					String mappedMessage = decodeChars(new int[]{}, ((common | combined) << 1) - (combined ^ common)).intern();
					Object actualMessage;
					try {
						actualMessage = VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					// A message that differs from the decoded one goes through the usual
					// 3237/3238/3213 mapping; a match falls through to 3205 below.
					if (!mappedMessage.equals(actualMessage)) {
						if (3237 == vaultException.getErrorCode()) {
							String message;
							try {
								message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
							} catch (Throwable reflectionError) {
								Throwable cause = reflectionError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw reflectionError;
							}
							throw new PasswordManagerException(3237, message);
						} else if (3238 == vaultException.getErrorCode()) {
							String message;
							try {
								message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
							} catch (Throwable reflectionError) {
								Throwable cause = reflectionError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw reflectionError;
							}
							throw new PasswordManagerException(3238, message);
						} else {
							String message;
							try {
								message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
							} catch (Throwable reflectionError) {
								Throwable cause = reflectionError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw reflectionError;
							}
							throw new PasswordManagerException(3213, message);
						}
					}
					int timeout = ViewConfiguration.getLongPressTimeout() >> 16;
					int doubled = (timeout ^ 0x10 | timeout & 0x10) << 1;
					int negated = -(timeout & ~0x10 | ~timeout & 0x10);
					String text = decodeChars(new int[]{}, (doubled & negated) + (doubled | negated)).intern();
					// Only a `VaultException` whose message equals `mappedMessage` reaches this
					// line.
					throw new PasswordManagerException(3205, text);
				}
			} catch (Throwable failure) {
				// Both copies are wiped before the exception propagates, and the same two wipes
				// run on success.
				Preconditions.wipe(oldBytes);
				Preconditions.wipe(newBytes);
				throw failure;
			}
			Preconditions.wipe(oldBytes);
			Preconditions.wipe(newBytes);
			int afterWipe = opCounter + 3;
			stateIndex = afterWipe % 128;
			int state = opCounter;
			// (s&3) + (s|3) equals s + 3, so `stateIndex` becomes `opCounter + 3`.
			int exit = (state & 3) + (state | 3);
			stateIndex = exit % 128;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Resets the codec, translating vault failures with the same three-way code mapping as `open`;
	 * it performs no disposal check and copies no secret data.
	 */
	public void reset(Codec codec) throws PasswordManagerException {
		try {
			int state = stateIndex;
			int common = state & 0x21;
			int combined = -(-(state ^ 0x21 | common));
			// The mask steps reduce to `stateIndex + 33`, stored in `opCounter`.
			int next = (common & combined) + (combined | common);
			opCounter = next % 128;
			try {
				codec.reset();
			} catch (VaultException vaultException) {
				if (3237 == vaultException.getErrorCode()) {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3237, message);
				} else if (3238 == vaultException.getErrorCode()) {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3238, message);
				} else {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3213, message);
				}
			}
			int shifted = stateIndex + 80;
			int afterReset = (shifted & ~0) + (shifted | 0xffffffff);
			opCounter = afterReset % 128;
			int finalState = stateIndex;
			// `exit` is `stateIndex + 69`, and it is the value `opCounter` keeps.
			int exit = (finalState ^ 0x45) + ((finalState & 0x45) << 1);
			opCounter = exit % 128;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reads the value stored under `data` and returns it in a `SecureBuffer`. When the codec has
	 * no value for one particular decoded key, it first moves an entry from another decoded key
	 * into place.
	 */
	public SecureBuffer read(Codec codec, byte[] data) throws PasswordManagerException {
		try {
			int entryState = stateIndex;
			// (s&43) + (s|43) is s + 43, so `opCounter` becomes `stateIndex + 43`.
			opCounter = ((entryState & 43) + (entryState | 43)) % 128;
			if (ServiceLocator.getInstance().isDisposed()) {
				float minVolume = AudioTrack.getMinVolume();
				int volumeSign = -(-(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
				String text = decodeChars(new int[]{}, 17 - ((volumeSign | 0xffffffff) & ~(volumeSign & ~0)) - 0 - 1).intern();
				throw new FormattedRuntimeException(text, new Object[0]);
			}
			byte[] value = null;
			SecureBuffer buffer;
			try {
				try {
					// A null result is treated as a missing entry, not as an error; vault failures
					// go to the catch below.
					value = codec.read(data);
					if (value == null) {
						int counter = opCounter;
						int flipped = counter & ~0x5b | ~counter & 0x5b;
						int carry = -(-((counter & 0x5b) << 1));
						int lookupState = (flipped ^ carry) + ((carry & flipped) << 1);
						stateIndex = lookupState % 128;
						boolean migrateKey;
						// The parity of `lookupState` only selects which arithmetic yields the
						// decoded key length; both branches compare `data` with the bytes of a
						// decoded string.
						if (lookupState % 2 == 0) {
							int version;
							try {
								Class<?> holder = Class.forName(readChars(20, keyBytes[40], keyBytes[4]));
								version = (Integer) holder.getMethod(readChars(keyBytes[26], keyBytes[4], (byte) (keyBytes[4] | 0xd)), new Class[0]).invoke(null, new Object[0]);
							} catch (Throwable reflectionError) {
								Throwable cause = reflectionError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw reflectionError;
							}
							// `getBytes()` uses the platform default charset, so the comparison
							// depends on that charset matching the one the caller used to build
							// `data`.
							migrateKey = Arrays.equals(data, decodeChars(new int[]{}, (version >> 81) * 49).intern().getBytes());
						} else {
							int version;
							try {
								Class<?> holder = Class.forName(readChars(20, keyBytes[40], keyBytes[4]));
								version = (Integer) holder.getMethod(readChars(keyBytes[26], keyBytes[4], (byte) (keyBytes[4] | 0xd)), new Class[0]).invoke(null, new Object[0]);
							} catch (Throwable reflectionError) {
								Throwable cause = reflectionError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw reflectionError;
							}
							int shiftedVersion = -(version >> 22);
							migrateKey = Arrays.equals(data, decodeChars(new int[]{}, (shiftedVersion ^ 0x17) + ((shiftedVersion & 0x17) << 1)).intern().getBytes());
						}
						// value missing under this key: copy it over from another entry and remove the old one
						if (migrateKey) {
							// The mask steps reduce to `opCounter + 11`, stored in `stateIndex`.
							int migrateCounter = opCounter;
							int migrateMask = migrateCounter & 0xb;
							int migrateState = migrateMask - ~-(-(migrateCounter ^ 0xb | migrateMask)) - 1;
							stateIndex = migrateState % 128;
							long flag;
							try {
								Class<?> holder = Class.forName(readChars(20, keyBytes[40], keyBytes[4]));
								flag = (Long) holder.getMethod(readChars(keyBytes[4], keyBytes[12], keyBytes[12]), new Class[0]).invoke(null, new Object[0]);
							} catch (Throwable reflectionError) {
								Throwable cause = reflectionError.getCause();
								if (cause != null) {
									throw cause;
								}
								throw reflectionError;
							}
							int sourceIndex = 21 - ~-(flag < 0L ? -1 : flag == 0L ? 0 : 1);
							// Reads from a second key derived from the reflectively read `long`;
							// the migration goes ahead only if that key holds a value.
							value = codec.read(decodeChars(new int[]{}, ((sourceIndex | 0xffffffff) << 1) - ~sourceIndex).intern().getBytes());
							if (value != null) {
								int storeCounter = stateIndex;
								int storeState = (storeCounter ^ 0x11) - ~-(-((storeCounter & 0x11) << 1)) - 1;
								opCounter = storeState % 128;
								int alpha = -Color.alpha(0);
								int inverted = -((alpha | 0xffffffff) & ~(alpha & ~0));
								int targetIndex = ((inverted | 0x17) << 1) - (inverted ^ 0x17);
								// The value is stored under a third decoded key before the old
								// entry is removed, so a failure between the two calls leaves the
								// value in both entries rather than in neither.
								codec.store(decodeChars(new int[]{}, ((targetIndex | 0xffffffff) << 1) - ~targetIndex).intern().getBytes(), value);
								int removeVersion;
								try {
									Class<?> holder = Class.forName(readChars(20, keyBytes[40], keyBytes[4]));
									removeVersion = (Integer) holder.getMethod(readChars((byte) (keyBytes[34] + 1), keyBytes[4], (byte) (keyBytes[4] | 0xd)), new Class[0]).invoke(null, new Object[0]);
								} catch (Throwable reflectionError) {
									Throwable cause = reflectionError.getCause();
									if (cause != null) {
										throw cause;
									}
									throw reflectionError;
								}
								int shiftedRemove = -(-(removeVersion >> 22));
								int negatedRemove = -(~shiftedRemove & ~0 | shiftedRemove & 0);
								// Removes the source entry only after the store has returned
								// without throwing.
								codec.remove(decodeChars(new int[]{}, ((negatedRemove | 0x14) << 1) - (negatedRemove ^ 0x14) - 0 - 1).intern().getBytes());
								int doneCounter = opCounter;
								int toggled = doneCounter ^ 0x5f;
								int doubled = (doneCounter & 0x5f | toggled) << 1;
								int negated = -toggled;
								int doneState = (doubled & negated) + (doubled | negated);
								stateIndex = doneState % 128;
							}
						}
					}
					// `value` is the original read result, or the migrated value when the
					// migration ran and found one.
					buffer = new SecureBuffer(value, false);
				} catch (VaultException vaultException) {
					if (3237 == vaultException.getErrorCode()) {
						String message;
						try {
							message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						throw new PasswordManagerException(3237, message);
					} else if (3238 == vaultException.getErrorCode()) {
						String message;
						try {
							message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						throw new PasswordManagerException(3238, message);
					} else {
						String message;
						try {
							message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						throw new PasswordManagerException(3213, message);
					}
				}
			} catch (Throwable failure) {
				// The raw array from the codec is wiped whether the read, the migration or the
				// wrapping failed.
				Preconditions.wipe(value);
				throw failure;
			}
			// Wipes `value` after the `SecureBuffer` has been built from it.
			Preconditions.wipe(value);
			int exitState = stateIndex;
			int exit = (exitState & 0x17) + (exitState | 0x17);
			opCounter = exit % 128;
			if (exit % 2 != 0) {
				int length = ((Object[]) null).length;
			}
			return buffer;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Stores a secret under `key`; only the value is copied out of its secure container and wiped,
	 * while `key` is passed through as the caller's own array.
	 */
	public void store(Codec codec, byte[] key, SecureByteArray data) throws PasswordManagerException {
		try {
			int entryState = stateIndex;
			int doubledEntry = (entryState ^ 0x67 | entryState & 0x67) << 1;
			int negatedEntry = -(~entryState & 0x67 | entryState & ~0x67);
			int next = ((doubledEntry | negatedEntry) << 1) - (negatedEntry ^ doubledEntry);
			opCounter = next % 128;
			// After disposal, the call throws `FormattedRuntimeException` before `toByteArray`
			// runs.
			if (ServiceLocator.getInstance().isDisposed()) {
				int black = -Color.rgb(0, 0, 0);
				String text = decodeChars(new int[]{}, (black ^ 0xff000011) + ((~0xffffee & black) << 1)).intern();
				throw new FormattedRuntimeException(text, new Object[0]);
			}
			byte[] valueBytes = null;
			try {
				valueBytes = data.toByteArray();
				try {
					// Vault errors map to 3237, 3238 or 3213, the same way as in `open`.
					codec.store(key, valueBytes);
				} catch (VaultException vaultException) {
					if (3237 == vaultException.getErrorCode()) {
						String message;
						try {
							message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						throw new PasswordManagerException(3237, message);
					} else if (3238 == vaultException.getErrorCode()) {
						String message;
						try {
							message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						throw new PasswordManagerException(3238, message);
					} else {
						String message;
						try {
							message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
						} catch (Throwable reflectionError) {
							Throwable cause = reflectionError.getCause();
							if (cause != null) {
								throw cause;
							}
							throw reflectionError;
						}
						throw new PasswordManagerException(3213, message);
					}
				}
			} catch (Throwable failure) {
				// Wiping happens in the failure path as well as after success.
				Preconditions.wipe(valueBytes);
				throw failure;
			}
			Preconditions.wipe(valueBytes);
			int wiped = opCounter;
			// The doubled and negated terms sum to `opCounter + 117`, stored in `stateIndex`.
			int doubled = (wiped ^ 0x75 | wiped & 0x75) << 1;
			int negated = -(~wiped & 0x75 | wiped & ~0x75);
			int afterWipe = (doubled ^ negated) + ((negated & doubled) << 1);
			stateIndex = afterWipe % 128;
			int state = opCounter;
			int low = state & 1;
			int combined = -(-(state | 1));
			int exit = (low ^ combined) + ((combined & low) << 1);
			stateIndex = exit % 128;
			if (exit % 2 == 0) {
				((PasswordVault) null).superHashCode();
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Flushes pending codec state, with no disposal check and nothing to wipe; the counter steps
	 * after the flush run only when it succeeds.
	 */
	public void flush(Codec codec) throws PasswordManagerException {
		try {
			int counter = opCounter;
			// (c&15) + (c|15) equals c + 15, so `stateIndex` becomes `opCounter + 15`.
			stateIndex = ((counter & 15) + (counter | 15)) % 128;
			try {
				codec.flush();
				// Adds 9 in total to `opCounter`.
				int x1 = opCounter + 11 - 1 - 1;
				stateIndex = x1  %  128;
				int x2 = x1  %  2;
				int state = stateIndex;
				int low = state & 0xf;
				int high = (state | 0xf) & ~low;
				int carry = -(-(low << 1));
				int exit = ((high | carry) << 1) - (high ^ carry);
				opCounter = exit % 128;
			} catch (VaultException vaultException) {
				if (3237 == vaultException.getErrorCode()) {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3237, message);
				} else if (3238 == vaultException.getErrorCode()) {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3238, message);
				} else {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3213, message);
				}
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Reports whether the codec has been initialized; `write` uses the same `codec.isReady()`
	 * check to decide whether to initialize.
	 */
	public boolean isReady(Codec codec) throws PasswordManagerException {
		try {
			int i = 46;
			// Equals `opCounter + 45`, since 2·(c|46) − (c^46) is c + 46, minus 1.
			int next = (((((opCounter | i) << 1) - (opCounter ^ i))-0) -   1);
			stateIndex = next % 128;
			boolean ready;
			try {
				// Vault failures from the readiness query map to 3237, 3238 or 3213, as in `open`.
				ready = codec.isReady();
			} catch (VaultException vaultException) {
				if (3237 == vaultException.getErrorCode()) {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3237, message);
				} else if (3238 == vaultException.getErrorCode()) {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3238, message);
				} else {
					String message;
					try {
						message = (String) VaultException.class.getMethod(lookupName((byte) 0, (byte) 0, (byte) 0), new Class[0]).invoke(vaultException, new Object[0]);
					} catch (Throwable reflectionError) {
						Throwable cause = reflectionError.getCause();
						if (cause != null) {
							throw cause;
						}
						throw reflectionError;
					}
					throw new PasswordManagerException(3213, message);
				}
			}
			int counter = opCounter;
			int masked = counter & 0x69;
			int exit = masked - ~(counter ^ 0x69 | masked) - 1;
			stateIndex = exit % 128;
			if (exit % 2 == 0) {
				int trap = 99 / 0;
			}
			return ready;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Byte table from which `lookupName` derives method names.
	 */
	public static byte[] stringBytes;
	public static int stringBase;
	public static int ZERO;
	/**
	 * Byte table from which `readChars` derives class and method names.
	 */
	public static byte[] keyBytes;
	/**
	 * This counter and `stateIndex` are static, so every instance and every method call updates
	 * the same pair of values.
	 */
	private static int opCounter;
	private static int stateIndex;
	private static int[] keyWords;
	static {
		// Both tables are filled before the counters and `keyWords` are set, and all of this
		// finishes before any method of the class can run.
		initStringTable();
		initKeyBytes();
		opCounter = 0;
		stateIndex = 1;
		keyWords = new int[]{};
	}
	/**
	 * Decodes pairs of ints into chars and returns the first `count` of them. `offsets` must have
	 * an even length, because each pass reads `offsets[offset + 1]`.
	 */
	private static String decodeChars(int[] offsets, int count) {
		char[] groupBuffer = new char[4];
		char[] outputBuffer = new char[offsets.length * 2];
		// Works on a clone, so any changes `BlockCipher.transform` makes to the key array never
		// reach `keyWords`.
		int[] keys = ((int[]) keyWords.clone());
		int offset = 0;
		while (offset < offsets.length) {
			int step = stateIndex + 7;
			opCounter = step % 128;
			int first = offsets[offset];
			// Each int supplies two chars: its high 16 bits first, then its low 16 bits.
			groupBuffer[0] = (char) (first >> 16);
			groupBuffer[1] = (char) first;
			int second = offsets[offset + 1];
			groupBuffer[2] = (char) (second >> 16);
			groupBuffer[3] = (char) second;
			// Each block is four chars from two ints; `false` is passed as the third argument, and
			// the result overwrites `groupBuffer` in place.
			BlockCipher.transform(groupBuffer, keys, false);
			// Int pair k lands at output positions 2k to 2k+3, so the output array, twice the
			// length of `offsets`, is filled exactly.
			outputBuffer[offset * 2] = groupBuffer[0];
			outputBuffer[offset * 2 + 1] = groupBuffer[1];
			outputBuffer[offset * 2 + 2] = groupBuffer[2];
			outputBuffer[offset * 2 + 3] = groupBuffer[3];
			offset += 2;
		}
		// Throws `StringIndexOutOfBoundsException` if `count` exceeds the decoded length or is
		// negative.
		String result = new String(outputBuffer, 0, count);
		int x = stateIndex + 109;
		opCounter = x % 128;
		if (x % 2 != 0) {
			((PasswordVault) null).superHashCode();
		}
		return result;
	}
	/**
	 * Fills `keyBytes` and sets `ZERO`; it must run before `readChars` is first called.
	 */
	private static void initKeyBytes() {
		keyBytes = new byte[]{};
		ZERO = 230;
	}
	/**
	 * Builds a name whose length is `group * 2 + 10`; its first byte is `103 - srcOffset * 3`, and
	 * each later byte is derived from the previous one and `stringBytes`, starting at index
	 * `offset * 3 + 4`.
	 */
	private static String lookupName(byte group, short srcOffset, byte offset) {
		int shift = offset * 3 + 4;
		int addConst = 103 - srcOffset * 3;
		int length = group * 2 + 10;
		byte[] table = stringBytes;
		byte[] result = new byte[length];
		for (int i = 0, j = shift; i < length; i++, j++) {
			result[i] = (byte) addConst;
			if (i != (length - 1)) {
				// With the (0, 0, 0) arguments every caller passes, the string has 10 bytes; the
				// first is 103, and each next one subtracts `stringBytes[j] + 7`, for j from 4 to
				// 12.
				addConst = addConst + -table[j] - 7;
			}
		}
		// This deprecated `String` constructor uses the second argument as every char's high byte,
		// so each byte becomes one char whose high byte is 0.
		return new String(result, 0);
	}
	private static void initStringTable() {
		stringBytes = new byte[]{};
		stringBase = 34;
	}
	/**
	 * Builds a string of `18 - shift` bytes; the first is `109 - srcOffset * 6`, and each later
	 * one adds `keyBytes[j] - 2`, with j starting at `subOffset + 4`.
	 */
	private static String readChars(int subOffset, int srcOffset, byte shift) {
		int i = subOffset + 4;
		int k = 18 - shift;
		byte[] table = keyBytes;
		int addConst = 109 - srcOffset * 6;
		byte[] result = new byte[k];
		// For the `subOffset` of 20 that every caller here passes, the loop reads `keyBytes` from
		// index 24 onward, one entry fewer than the string length.
		for (int l = 0, j = i; l < k; l++, j++) {
			result[l] = (byte) addConst;
			if (l != k - 1)
				addConst = addConst + table[j] - 2;
		}
		// Bytes are widened with a zero high byte, as in `lookupName`.
		return new String(result, 0);
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast to `T` is erased, so the throwable is thrown as it is; the declared
		// `RuntimeException` return value is never produced.
		throw (T) thrown;
	}

	/**
	 * Returns `Object.hashCode()` for this instance.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
