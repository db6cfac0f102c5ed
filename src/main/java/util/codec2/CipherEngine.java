/*
 * Adapts a key cipher to the storage base class: key names and values pass through the wrapped
 * KeyCipher to be encrypted or decrypted, and verification goes ahead only when the base reports
 * ready. initialize must come first, with a SecureSettings session; under the shared lock it
 * records the channel mode, falling back to ChannelMode.DEFAULT, and loads the cipher's keys. Most
 * methods also advance two static counters, and their parity picks between branches that end in
 * the same cipher call. Error messages come from a table-driven string decoder, and rethrow passes
 * any throwable on without it being declared.
 */
package util.codec2;

import util.vault.ChannelMode;
import util.vault.Session;
import util.vault.VaultException;

class CipherEngine extends BaseSecureStorage {
	/**
	 * Offset table read by decodeName; set once during class initialization by initByteTable.
	 */
	public static byte[] decodeTable=null;
	public static int mode=0;

	// Call counters; the parity of each step selects the branch taken.
	private static int sequence;
	private static int auxSequence;

	static {
		// The byte table and the decoder fields are set here, before anything in the class can
		// call a decoder.
		initByteTable();
		sequence=0;
		auxSequence=1;
		initFields();
		// With sequence 0 this gives step 27, so auxSequence starts at 27 with odd parity.
		int step=sequence+28-1;
		auxSequence=step%128;
		int parity=step%2;
	}

	/**
	 * Cipher bound to the store key at construction; all encryption, decryption, key loading and
	 * wiping go through it.
	 */
	private final KeyCipher engine;
	/**
	 * Channel mode handed to verifyKey; null until initialize runs.
	 */
	private ChannelMode parameters;
	
	CipherEngine( String linq ) throws VaultException {
		super( linq );
		engine= new KeyCipher( getStoreKey() );
	}
	
	@Override
	public void initialize(Session initParam) throws VaultException {
		if (isReady())throw new VaultException( decodeString(0x00007F, null, null, "").intern() );
		// Only SecureSettings supply a channel mode, so any other session is refused with code
		// 10901.
		if (!(initParam instanceof SecureSettings))
			throw new VaultException( decodeString(0x00007F, null, null, "").intern(), 10901 );
		// Holding the lock lets other threads that use the same lock see the mode, the loaded keys
		// and the ready flag together.
		synchronized (lock) {
			ChannelMode parms=((SecureSettings)initParam).getKey();
			// A session that gives no mode falls back to the default one.
			parameters=parms!=null?parms:ChannelMode.DEFAULT;
			engine.loadKeys( getStoreKey(), initParam );
			initialized=true;
		}
	}

	@Override
	public boolean verify(byte[] cipherKey, byte[] cipherInit) throws VaultException {
		try {
			int counter=sequence;
			// (a&b)+(a|b) equals a+b, so step is counter+95; from sequence 0 that is 95, which is
			// odd, so the plain isReady check in the else arm runs.
			int step=(counter&0x5f)+(counter|0x5f);
			auxSequence=step%128;
			// Leaving this block means the store is not ready, and control reaches the last
			// exception.
			checks: {
				if (step%2==0) {
					boolean ready=isReady();
					try {
						Class<Object> type=Object.class;
						byte zero=(byte)0;
						byte zeroCopy=zero;
						((Integer)type.getMethod( decodeName(zero, zeroCopy, zeroCopy), null ).invoke( null, null )).intValue();
					}catch (Throwable t) {
						// The cause of a reflective invocation failure is rethrown instead of its
						// wrapper, so the caller sees the original exception.
						try {
							Throwable cause=t.getCause();
							if (cause!=null)throw cause;
							throw t;
						}catch (Throwable t2) {
							throw t2;
						}
					}
					if (!ready)break checks;
				}else if (!isReady())break checks;
				// Leaving this block means a null or empty key or init value, reported by the
				// exception just after it.
				lengths: {
					if (cipherKey!=null) {
						int keyStep=auxSequence+112-1;
						sequence=keyStep%128;
						// An even keyStep tests the key length directly; an odd keyStep measures
						// it after the reflective call.
						if ((keyStep%2!=0?20:83)!=20) {
							if ((cipherKey.length!=0?1:11)==11)break lengths;
						}else {
							int length=cipherKey.length;
							int nonEmpty;
							try {
								Class<Object> type=Object.class;
								byte zero=(byte)0;
								byte zeroCopy=zero;
								((Integer)type.getMethod( decodeName(zero, zeroCopy, zeroCopy), null ).invoke( null, null )).intValue();
								nonEmpty=length!=0?1:0;
							}catch (Throwable t3) {
								try {
									Throwable cause=t3.getCause();
									if (cause!=null)throw cause;
									throw t3;
								}catch (Throwable t4) {
									throw t4;
								}
							}
							if (nonEmpty==0)break lengths;
						}
						// A null init value skips verification and falls through to the exception
						// below.
						if ((cipherInit!=null?0:1)==0) {
							int initStep=auxSequence+7;
							sequence=initStep%128;
							if ((initStep%2!=0?1:0)!=0) {
								int length=cipherInit.length;
								try {
									int quotient=88/0;
								}catch (Throwable t5) {
									throw t5;
								}
								if (length==0)break lengths;
							}else if (cipherInit.length==0)break lengths;
							// Key and init value are both non-null and non-empty here, and the
							// stored channel mode goes with them.
							boolean result=engine.verifyKey( cipherKey, cipherInit, parameters );
							// finish runs only on this successful path, after verification and
							// before the result is returned.
							finish();
							int next=sequence;
							// ((a|b)<<1)-(a^b) also equals a+b, so nextStep is next+15; for next 5
							// it is 20.
							int nextStep=((next|0xf)<<1)-(next^0xf);
							auxSequence=nextStep%128;
							int parity=nextStep%2;
							return result;
						}
					}
				}
				throw new VaultException( decodeString(0x00007F, null, null, "").intern() );
			}
			throw new VaultException( decodeString(0x00007F, null, null, "").intern() );
		}catch (Throwable thrown) {
			// Every throwable leaves through rethrow, so a VaultException raised inside keeps its
			// own type.
			throw rethrow( thrown );
		}
	}

	@Override
	protected final String getStoreName() {
		// Even this getter moves the counters, so the order of calls changes which branches later
		// methods take.
		int step=auxSequence+13;
		sequence=step%128;
		int parity=step%2;
		String name=algorithmName;
		int next=sequence+40-1;
		auxSequence=next%128;
		int nextParity=next%2;
		return name;
	}
	
	@Override
	protected final byte[] encryptKey(byte[] keyName) throws VaultException {
		int step=sequence+75;
		auxSequence=step%128;
		int parity=step%2;
		// Key names use full encryption, which decryptKey undoes with decryptFully.
		byte[] result=engine.encryptFully( keyName );
		int next=sequence+51;
		auxSequence=next%128;
		int nextParity=next%2;
		return result;
	}
	
	@Override
	protected final byte[] decryptKey(byte[] keyName2) throws VaultException {
		try {
			int counter=auxSequence;
			// This form equals counter+75, and nextStep below is auxSequence+25; with auxSequence
			// 10, nextStep is 35, which is odd, so the reflective branch runs before the result is
			// returned.
			int step=((counter|0x4b)<<1)-(counter^0x4b);
			sequence=step%128;
			int parity=step%2;
			byte[] result=engine.decryptFully( keyName2 );
			int next=auxSequence;
			int nextStep=(next^0x19)+((next&0x19)<<1);
			sequence=nextStep%128;
			if ((nextStep%2!=0?38:60)!=60) {
				try {
					Class<Object> type=Object.class;
					byte zero=(byte)0;
					byte zeroCopy=zero;
					((Integer)type.getMethod( decodeName(zero, zeroCopy, zeroCopy), null ).invoke( null, null )).intValue();
					return result;
				}catch (Throwable t5) {
					try {
						Throwable cause=t5.getCause();
						if (cause!=null)throw cause;
						throw t5;
					}catch (Throwable t6) {
						throw t6;
					}
				}
			}
			return result;
		}catch (Throwable thrown) {
			throw rethrow( thrown );
		}
	}
	
	@Override
	protected final byte[] encryptValue(byte[] keyValue) throws VaultException {
		int step=sequence+85;
		auxSequence=step%128;
		int parity=step%2;
		// Values use the data cipher rather than the full key encryption; decryptValue reverses
		// this with decryptPayload.
		byte[] result=engine.encryptData( keyValue );
		int counter=auxSequence;
		int next=(counter&0x47)+(counter|0x47);
		sequence=next%128;
		if ((next%2!=0?80:40)!=80)return result;
		try {
			int quotient=17/0;
			return result;
		}catch (Throwable t) {
			throw t;
		}
	}
	
	@Override
	protected final byte[] decryptValue(byte[] storeData) throws VaultException {
		try {
			int counter=auxSequence;
			// step is counter+111; both arms decrypt the same way, and only the odd arm adds the
			// reflective call.
			int step=(counter&0x6f)+(counter|0x6f);
			sequence=step%128;
			byte[] result;
			if ((step%2!=0?1:0)!=0) {
				result=engine.decryptPayload( storeData );
				try {
					Class<Object> type=Object.class;
					byte zero=(byte)0;
					byte zeroCopy=zero;
					((Integer)type.getMethod( decodeName(zero, zeroCopy, zeroCopy), null ).invoke( null, null )).intValue();
				}catch (Throwable t2) {
					try {
						Throwable cause=t2.getCause();
						if (cause!=null)throw cause;
						throw t2;
					}catch (Throwable t3) {
						throw t3;
					}
				}
			}else {
				result=engine.decryptPayload( storeData );
			}
			return result;
		}catch (Throwable thrown) {
			throw rethrow( thrown );
		}
	}
	
	@Override
	protected final int getMaxValueSize() {
		int step=sequence+73;
		auxSequence=step%128;
		int parity=step%2;
		int next=auxSequence+48-1;
		sequence=next%128;
		int nextParity=next%2;
		// 0x200*1024 is 512*1024, that is 524288, the largest value size given to the base class.
		return 0x000200*1024;
	}
	
	@Override
	protected final void setAlias(String keyStoreValue) throws VaultException {
		int step=sequence+46-1;
		auxSequence=step%128;
		if ((step%2==0?0:1)!=1) {
			// Both arms rebuild the cipher from the current store key.
			engine.initialize( getStoreKey() );
			try {
				int quotient=66/0;
			}catch (Throwable t) {
				throw t;
			}
		}else {
			engine.initialize( getStoreKey() );
		}
	}
	
	@Override
	protected final void beginBatch() {
		try {
			int counter=auxSequence;
			// This equals counter+119; the wipe runs on every call, whatever the parity.
			int step=(counter^0x77)+((counter&0x77)<<1);
			sequence=step%128;
			int parity=step%2;
			engine.wipeKeys();
			int next=sequence;
			int nextStep=((next|0x4b)<<1)-(next^0x4b);
			auxSequence=nextStep%128;
			if ((nextStep%2!=0?0:1)!=0) {
				try {
					Class<Object> type=Object.class;
					byte zero=(byte)0;
					byte zeroCopy=zero;
					((Integer)type.getMethod( decodeName(zero, zeroCopy, zeroCopy), null ).invoke( null, null )).intValue();
					return;
				}catch (Throwable t3) {
					try {
						Throwable cause=t3.getCause();
						if (cause!=null)throw cause;
						throw t3;
					}catch (Throwable t4) {
						throw t4;
					}
				}
			}
		}catch (Throwable thrown) {
			throw rethrow( thrown );
		}
	}

	private static final byte[] emptyBytes=new byte[]{ };
	private static final String algorithmName=new String(emptyBytes);
	/**
	 * Character table read by decodeString; each entry minus shiftAmount becomes an output
	 * character.
	 */
	private static char[] charTable2;
	private static int shiftAmount;
	/**
	 * When set, decodeString reads the bytes argument and ignores the others.
	 */
	private static boolean tableReady;
	/**
	 * Used only when tableReady is clear: decodeString then reads the chars argument.
	 */
	private static boolean useDirectTable;

	// Maps each entry, read in reverse, through the character table.
	private static String decodeString(int offset, String chars, int[] codes, String bytes) {
		try {
			int index=0;
			byte[] src=(byte[])((bytes!=null)==true?bytes.getBytes( "" ):bytes);
			char[] src2=(char[])((chars!=null)!=false?chars.toCharArray():chars);
			char[] table=charTable2;
			int shift=shiftAmount;
			if (tableReady) {
				int step=sequence+71;
				auxSequence=step%128;
				int parity=step%2;
				final int n=src.length;
				char[] result=new char[n];
				for (int i=0;i<n;++i) {
					int next=sequence+23;
					auxSequence=next%128;
					int nextParity=next%2;
					// Output position i takes source entry n-1-i, so the text comes out reversed;
					// here the offset is added, while the other two branches subtract it.
					result[i]=(char)( table[src[n-1-i]+offset]-shift );
				}
				return new String(result);
			}
			if (useDirectTable) {
				final int n=src2.length;
				char[] result=new char[n];
				for (;index<n;++index)
					result[index]=(char)( table[src2[n-1-index]-offset]-shift );
				return new String(result);
			}
			// With neither flag set, the int codes array is the source; for codes {5, 7} and
			// offset 3, result[0] comes from table[4] and result[1] from table[2].
			final int n=codes.length;
			char[] result=new char[n];
			int step=auxSequence+51;
			while (true) {
				sequence=step%128;
				int parity=step%2;
				if (index>=n)return new String(result);
				result[index]=(char)( table[codes[n-1-index]-offset]-shift );
				index++;
				step=auxSequence+111;
			}
		}catch (Throwable thrown) {
			throw rethrow( thrown );
		}
	}

	/**
	 * Both flags are set, so decodeString always takes its bytes branch.
	 */
	static void initFields() {
		useDirectTable=true;
		shiftAmount=20;
		tableReady=true;
		charTable2 = new char[]{};
	}

	// Builds a name byte by byte from the offsets in the decode table.
	private static String decodeName(int seed, byte k1, short k2) {
		int b=(3-(k1*3));
		byte[] table=decodeTable;
		int keyOffset=(k2*4+104);
		int keyShift=(8-seed*4);
		// The name is 8-seed*4 bytes long; each byte after the first adds 3 minus the table entry
		// at the next index b to the one before it.
		byte[] arrayOfResult=new byte[keyShift];
		int i;
		if (table==null) {
			i=0;
			// With no table, the starting value is recomputed from the length instead of from k2.
			keyOffset=keyShift+-keyOffset+3;
		}else i=0;
		while (true) {
			i++;
			b++;
			arrayOfResult[i-1]=(byte)(keyOffset);
			// new String(bytes, 0) turns each byte into a char with a zero high byte.
			if (i==keyShift)return new String(arrayOfResult,0);
			keyOffset=(keyOffset+(-table[b]+3));
		}
	}

	private static void initByteTable() {
		decodeTable=new byte[]{};
		mode=131;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets the compiler infer T as RuntimeException, so checked throwables
		// escape with no throws clause; the return type only lets callers write throw
		// rethrow(...).
		throw (T) thrown;
	}

}
