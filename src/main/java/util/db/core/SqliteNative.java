/*
 * Implements SqliteApi by handing most calls to a small helper object from the nativeio packages:
 * it sets the handle and the arguments on the helper, then reads back an int status or a pointer.
 * Exceptions from the helpers are swallowed, so a failed call shows up as the default value the
 * method started with (1 or null). Around each call, the two static ints counter and slot are
 * advanced by sums reduced mod 128, and the parity of those sums decides whether the method
 * throws. Because both fields are static, every instance shares them, so whether a call throws
 * depends on every earlier call in the process.
 */
package util.db.core;

import com.sun.jna.Pointer;

import util.nativeio.ColumnReader;
import util.db.core.nativeio.ColumnValueFetcher;
import util.nativeio.ConnectionConfig;
import util.nativeio.NativeBridge;
import util.nativeio.NativeBuffer;
import util.nativeio.NativeValueHolder;
import util.nativeio.StatementOpener;
import util.db.core.nativeio.StatementStepper;
import util.nativeio.StringBinder;

public class SqliteNative implements SqliteApi {
	// state for the parity checks that guard the native calls
	private static int counter = 1;
	/**
	 * Starts at 0 while counter starts at 1. Every update stores a non-negative sum % 128, so both
	 * fields stay within 0..127.
	 */
	private static int slot;

	@Override
	public SqliteApi.Callback createHandle() {
		SqliteApi.Callback abc = null;
		int currentk = counter;
		// ((a | b) << 1) - (a ^ b) equals a + b, because a | b is (a & b) + (a ^ b). On a first
		// call counter is 1, so this gives 1 + 71 = 72, slot becomes 72, and the branch below sets
		// newk to 0.
		int nextt = (((currentk | 0x47) << 1) - (currentk ^ 0x47)) ;
        this.slot = nextt % 128;  
        int newk;
        if (nextt % 2 == 0) {newk = 0;} else {newk = 1;};
        int current = slot;
		// Continuing that first call, 72 + 79 = 151, so counter becomes 151 % 128 = 23.
		int next = ((current | 0x4f) << 1) - (current ^ 0x4f);
        this.counter = next % 128;
        newk = next % 2;
		// abc is never assigned, so this method returns null.
		return abc;
	}

	@Override
	public void release() {
		try {
			// The int read from a fresh NativeValueHolder is discarded. Any exception from it is
			// swallowed, so the parity step below still runs.
			new NativeValueHolder().readInt();
			int currentk = counter;
			int nextt = ((currentk | 0x75) << 1) - (currentk ^ 0x75);
            this.slot = nextt % 128;  
            int newk = nextt % 2;
		} catch (Exception e) {
		}
		int currentk = counter;
		// This is counter + 89, which is odd exactly when counter is even, and in that case
		// release throws.
		int nextt = ((((currentk | 0x59) << 1) - (currentk ^ 0x59)));
        this.slot = nextt % 128;  
        if (nextt % 2 != 0) {
        	// deliberately fails with a NullPointerException
        	try {
        		int length = ((Object[]) null).length;
        	} catch (Throwable e) {
        		// Rethrowing the Throwable needs no throws clause: the parameter is effectively
        		// final and the try body throws only unchecked exceptions, so Java's precise
        		// rethrow applies.
        		throw e;
        	}		
		}
	}

	@Override
	public Pointer openStatement(Pointer handle, String sql){
		int currentk; 
		int nextt, newk;
		Pointer r = null;
		try {
			StatementOpener abc = new StatementOpener();
			abc.open();		
			abc.setHandle(handle);
			abc.setSql(sql);
			// A status of 1 is the only case in which the statement pointer is read. Any other
			// status leaves r null.
			int gkn = abc.execute();
			if (gkn == 1) {
				currentk = counter;
				// Adding 0xffffffff is adding -1, so nextt is counter + 14 - 1 = counter + 13.
				nextt = ((currentk | 0xe) << 1) - (currentk ^ 0xe) + 0xffffffff;
				this.slot = nextt % 128;
				newk = nextt % 2;
				r = abc.getStatement();
				if (newk != 0) {
					// throws; the exception is swallowed below and the remaining bookkeeping is skipped
					int length = ((Object[]) null).length;
				}
				// Reached only when newk was even. If the throw above fired, r already holds the
				// statement and is still returned.
				currentk = slot;
				nextt = ((currentk | 0x1c) << 1) - (currentk ^ 0x1c) + 0xffffffff;
				this.counter = nextt % 128;
				newk = nextt % 2;
			}
			currentk = slot;
			nextt = ((((currentk | 0x2c) << 1) - (currentk ^ 0x2c)) + 0xffffffff);
	        this.counter = nextt % 128;  
	        newk = nextt % 2;
		} catch (Exception e) {}
		currentk = slot;
		// (a | 1) & ~(a & 1) is a ^ 1, and adding (a & 1) << 1 restores the carry, so nextt is
		// slot + 1.
		nextt = ((currentk | 0x1) & ~(currentk & 0x1)) + ((currentk & 0x1) << 1);
		this.counter = nextt % 128;  
        newk = nextt % 2;
		// Null unless execute returned 1 and no helper call threw before getStatement.
		return r;
	}

	@Override
	public Pointer prepareStatement(Pointer handle, String name, int flags, byte[] firstData,
			int firstLength, byte[] secondData, int secondLength, String firstText, String secondText, int firstOption,
			int secondOption, SqliteApi.Callback callback) {
		
		Pointer ret;
		int currentk;
		int nextt;
		int newk;
		try {
			// The buffer receives the handle, name, flags, both byte blocks with their lengths,
			// both texts, the two options and the callback, in this order. Only then is a status
			// read from it.
			NativeBuffer bbf = new NativeBuffer();
			bbf.initialize();
			bbf.storePointer(handle);
			bbf.writeString(name);
			bbf.writeInt(flags);
			byte[] cone;
			if (firstData != null) {
				currentk = counter;
				nextt = ((currentk | 0x1b) << 1) - (currentk ^ 0x1b);
            	this.slot = nextt % 128;  
            	newk = nextt % 2;
            	cone = firstData;
			} else {
				// This value is overwritten at once by slot + 41, so counter ends up as (slot +
				// 41) % 128.
				nextt = slot + 29;
            	this.counter = nextt % 128;  
            	newk = nextt % 2;
            	cone = new byte[0];
            	nextt = slot + 41;
            	this.counter = nextt % 128;  
            	newk = nextt % 2;
			}
			bbf.writeBytes(cone);

			// When firstData is present, the caller's firstLength is passed unchanged and is not
			// checked against the array size.
			if (firstData == null) { 
				currentk = counter;
				nextt = ((currentk | 0x3) << 1) - (currentk ^ 0x3);
            	this.slot = nextt % 128;  
            	newk = nextt % 2;
            	currentk = counter;
				nextt = ((currentk | 0x4) << 1) - (currentk ^ 0x4) + 0xffffffff;
            	this.slot = nextt % 128;  
            	newk = nextt % 2;
            	// a missing buffer is passed with length -1
            	firstLength = -1;
            } else {
            	currentk = slot;
				nextt = ((currentk | 0x47) << 1) - (currentk ^ 0x47);
            	this.counter = nextt % 128;  
            	newk = nextt % 2;
            }
			// For a null firstData this writes -1, even though an empty array was written above.
			bbf.setIntValue(firstLength);

			byte[] goo;
			if (secondData == null) {
				currentk = counter;
				nextt = ((currentk | 0x4f) << 1) - (currentk ^ 0x4f);
	        	this.slot = nextt % 128;  
	        	newk = nextt % 2;
	        	goo = new byte[0];
	        	nextt = slot + 59;
	        	this.counter = nextt % 128;  
	        	newk = nextt % 2;
			} else {
				currentk = slot;
				nextt = ((currentk | 0x64) << 1) - (currentk ^ 0x64) + 0xffffffff;
	        	this.counter = nextt % 128;  
	        	newk = nextt % 2;
	        	goo = secondData;
			}
			// A null secondData is sent as an empty array, and its length becomes -1 further down.
			bbf.writeExtraBytes(goo); 

			if (secondData != null) {
				currentk = slot;
				nextt = ((currentk | 0x20) << 1) - (currentk ^ 0x20) + 0xffffffff;
	        	this.counter = nextt % 128;  
	        	newk = nextt % 2;
			} else {
				// slot + 81 is even exactly when slot is odd. In that case the throw below is
				// caught, and the method falls through to return null.
				nextt = slot + 81;
	        	this.counter = nextt % 128;  
	        	if (nextt % 2 == 0) {
	        		// throws; caught below, so nothing is returned
	        		int length = ((Object[]) null).length;
	        	}
	        	currentk = slot;
				nextt = ((currentk | 0x29) << 1) - (currentk ^ 0x29);
	        	this.counter = nextt % 128;  
	        	newk = nextt % 2;
	        	secondLength = -1;
			}
			bbf.storeInt(secondLength);

			if (firstText != null) {
				currentk = counter;
				nextt = ((currentk | 0x1f) << 1) - (currentk ^ 0x1f);
	        	this.slot = nextt % 128;  
	        	newk = nextt % 2;
				bbf.writeAltString(firstText);
				// newk is the parity of counter + 31, so this throws when counter is even. The
				// alternate string is then already written, but the catch sets ret to null.
				if (newk != 0) {
					// throws; caught below, so nothing is returned
					int length = ((Object[]) null).length;
				}
			} else {
				bbf.writePointer((Pointer) null);
				currentk = counter;
				nextt = ((currentk | 0x2c) << 1) - (currentk ^ 0x2c) + 0xffffffff;
	        	this.slot = nextt % 128;  
	        	newk = nextt % 2;
			}

			// Both branches leave nextt set, and the shared update below stores it into counter.
			if (secondText == null) { 
				bbf.setPointer((Pointer) null); 
				currentk = slot;
				nextt = ((currentk | 0x4) << 1) - (currentk ^ 0x4) + 0xffffffff;
			} else { 
				currentk = slot;
				nextt = ((currentk | 0x15) << 1) - (currentk ^ 0x15);
	        	this.counter = nextt % 128;  
	        	newk = nextt % 2;
	        	bbf.setText(secondText); 
	        	currentk = slot;
				nextt = ((currentk | 0x66) << 1) - (currentk ^ 0x66) + 0xffffffff;
			}	
			this.counter = nextt % 128;  
			newk = nextt % 2;

			bbf.setIntBlock(firstOption);
			bbf.setWideIntBlock(secondOption);
			bbf.bindCallback(callback);
			// Only a status of 1 yields the prepared pointer. Any other value returns null without
			// throwing.
			if (bbf.readInt() == 1) {
				currentk = counter;
				nextt = ((currentk | 0xd) << 1) - (currentk ^ 0xd);
	        	this.slot = nextt % 128;  
	        	newk = nextt % 2;
				ret = bbf.getPointer();
				currentk = counter;
				nextt = ((currentk | 0x63) << 1) - (currentk ^ 0x63);
	        	this.slot = nextt % 128;  
	        	newk = nextt % 2;
			} else  ret = (Pointer) null;
			currentk = slot;
			nextt = ((currentk | 0x35) << 1) - (currentk ^ 0x35);
	    	this.counter = nextt % 128;  
	    	newk = nextt % 2;

		} catch (Exception e) {
			// Assigning null here makes ret definitely assigned on every path that reaches the
			// return, which the compiler requires because ret has no initializer.
			ret = null;
		} 
		currentk = slot;
		// This is slot + 65, even when slot is odd. The exception then escapes to the caller, and
		// the result computed above is lost.
		nextt = ((currentk | 0x41) << 1) - (currentk ^ 0x41);
    	this.counter = nextt % 128;  
    	if (nextt % 2 == 0) {
    		// deliberately fails with a NullPointerException
    		try {
    			int length = ((Object[]) null).length;
    		} catch (Throwable e) {
    			throw e;
    		}
    	}

		return ret;
	}

	@Override
	public int createFunction(Pointer handle, int value, String name, String text){
		// Stays 1 if the bridge throws before readInt returns.
		int nx = 1;
		try {
			NativeBridge bridge = new NativeBridge();
			bridge.setPointer(handle);
			bridge.setValue(value);
			bridge.writeUtf8(name);
			bridge.writeText(text);
			nx = bridge.readInt();
			int currentk = counter;
			int nextt = ((currentk | 0x23) << 1) - (currentk ^ 0x23);
			this.slot = nextt % 128;  
			int newk = nextt % 2;
		} catch (Exception ex) {
		}
		int currentk = counter;
		// ~(a ^ b) equals -(a ^ b) - 1, so this is counter + 0x68 - 1, or counter + 103. It is odd
		// when counter is even, and the division below then throws.
		int nextt = (((currentk | 0x68) << 1) + (currentk ^ 0x68 ^ 0xffffffff));
		this.slot = nextt % 128;  
		if (nextt % 2 != 0){
			// deliberately fails with an ArithmeticException
        	try {   			
        		int zero = 25 / 0;
       		} catch (Throwable ex) {
            // Rethrown to the caller, so a status already read into nx is not returned.
            throw ex;
       		}   
      	}
		return nx;
	}

	@Override
	public int configure(Pointer handle, String name) { 
		// Stays 1 when resolve or any setter throws.
		int nz = 1; 
		try {
	      ConnectionConfig connection = new ConnectionConfig();
	      connection.setHandle(handle);
	      connection.setName(name);
	      nz = connection.resolve();
	      int currentk = counter;
	      int nextt = ((currentk | 0x45) << 1) - (currentk ^ 0x45);
	      this.slot = nextt % 128;  
	      int newk = nextt % 2;
	    } catch (Exception e) {
	    }
	    int currentk = slot;
		// This is slot + 91, even exactly when slot is odd. Calling the private instance method
		// through a null reference then raises a NullPointerException.
		int nextt = ((currentk | 0x5b) << 1) - (currentk ^ 0x5b);
    	this.counter = nextt % 128;  
    	if (nextt % 2 == 0) {
    		// deliberately fails with a NullPointerException
    		try {
    			((SqliteNative) null).superHashCode();
    		} catch (Throwable ex) {
    			throw ex;
    		}
    	}
	    return nz;
	}

	@Override
	public int stepStatement(Pointer handle, int value) { 
		// If any StatementStepper call throws, inc has not been reassigned, so the early return in
		// the catch yields 1.
		int inc = 1;
		try {
			StatementStepper buffer = new StatementStepper();
			buffer.setPointerValue(handle); 
			buffer.writeInt(value);
			inc = buffer.readInt();
		} catch (Exception ss) {
			int currentk = counter;
			// This is counter + 107. The catch returns at once, so the two updates after the try
			// run only on success.
			int nextt = (((currentk | 0x6c) << 1) - (currentk ^ 0x6c) + 0xffffffff);
        	this.slot = nextt % 128;  
        	int newk = nextt % 2;
        	return inc;
		}
		int currentk = slot;
		// No branch in this method tests parity, so stepStatement throws only what escapes outside
		// the try.
		int nextt = ((currentk | 0x35) << 1) - (currentk ^ 0x35);
    	this.counter = nextt % 128;  
    	int newk = nextt % 2;
    	currentk = counter;
		nextt = (((currentk | 0x6c) << 1) - (currentk ^ 0x6c)+ (0xffffffff));
    	this.slot = nextt % 128;  
    	newk = nextt % 2;

		return inc;
	}

	@Override
	public int fetchColumn(Pointer handle, int index){
		// Stays 1 if the ColumnReader throws.
		int current = 1;
		try {
			ColumnReader cr = new ColumnReader();
			cr.setPointer(handle);
			cr.setIndex(index);
			current = cr.readValue();
			int currentk = counter;
			int nextt = ((currentk | 0x33) << 1) - (currentk ^ 0x33);
        	this.slot = nextt % 128;  
        	int newk = nextt % 2;
		} catch (Exception e) {
		}
		int currentk = slot;
		// This is slot + 107, even when slot is odd. The exception then propagates, and the value
		// read is not returned.
		int nextt = (((currentk | 0x6c) << 1) - (currentk ^ 0x6c)+ (0xffffffff));
    	this.counter = nextt % 128;  
    	if (nextt % 2 == 0) {
    		// deliberately fails with a NullPointerException
    		try {
    			int length = ((Object[]) null).length;
    		} catch (Throwable e) {
    			throw e;
    		}
    	}

		return current;
	}

	@Override
	public int getColumnValue(Pointer handle, int index, int offset){
		// Stays 1 if the ColumnValueFetcher throws before readInt returns.
		int total = 1;
		try {
			ColumnValueFetcher nf = new ColumnValueFetcher(); 
			nf.setPointer(handle); 
			nf.writeInt(index); 
			nf.writeOffset(offset); 
			total = nf.readInt();
			int currentk = counter;
			// Adding 0x7a and then -1 gives counter + 121.
			int nextt = ((currentk | 0x7a) << 1) - (currentk ^ 0x7a) + 0xffffffff;
			this.slot = nextt % 128;  
			int newk = nextt % 2;
		} catch (Exception ss) {
		}
		int currentk = slot;
		// This is slot + 23, even when slot is odd, and the null call then throws out of the
		// method.
		int nextt = (((currentk | 0x18) << 1) - (currentk ^ 0x18)+ (0xffffffff));
		this.counter = nextt % 128;  
		if (nextt % 2 == 0) {
			// deliberately fails with a NullPointerException
			try {
				((SqliteNative) null).superHashCode();
			} catch (Throwable ex) {
				throw ex;
			}
		}
		return total;
	}

	/**
	 * Each of the five strings is handled the same way. A null or empty string binds a null
	 * pointer, and any other string binds its text. finish runs last, so an exception partway
	 * through skips the remaining bindings and finish as well.
	 */
	@Override
	public void bindStrings(Pointer ptr, String name, String symbol, String value,
			String prefix, String postfix) { 
		int currentk;
		int nextt;
		int newk;
			try {
				StringBinder sb = new StringBinder();
				sb.bindHandle(ptr); 
				// A null name and an empty name both bind a null pointer, so the native side
				// cannot tell them apart.
				if (name==null) {
					sb.bindNamePointer((Pointer) null);
					currentk = slot;
					nextt = ((currentk | 0x1d) << 1) - (currentk ^ 0x1d);
					this.counter = nextt % 128;  
					newk = nextt % 2;
				}	else {
					currentk = slot;
					nextt = ((currentk | 0xf) << 1) - (currentk ^ 0xf);
        			this.counter = nextt % 128;  
        			newk = nextt % 2;
					if (!name.isEmpty()) {
						currentk = counter;
						nextt = ((currentk | 0x11) << 1) - (currentk ^ 0x11);
        				this.slot = nextt % 128;  
        				newk = nextt % 2;
						sb.bindName(name);
						currentk = slot;
						nextt = ((currentk | 0x2f) << 1) - (currentk ^ 0x2f);
						this.counter = nextt % 128;  
						newk = nextt % 2;
					}else {
						sb.bindNamePointer((Pointer) null);
			      		currentk = slot;
			      		nextt = ((currentk | 0x1d) << 1) - (currentk ^ 0x1d);
        				this.counter = nextt % 128;  
        				newk = nextt % 2;
					}
				}

				if (symbol != null) {
					currentk = counter;
					// Adding 0x5a and then -1 gives counter + 89.
					nextt = (((currentk | 0x5a) << 1) - (currentk ^ 0x5a)) + 0xffffffff;
					this.slot = nextt % 128;  
					newk = nextt % 2;
					if (!symbol.isEmpty()) {
						currentk = slot;
						nextt = ((currentk | 0x7d) << 1) - (currentk ^ 0x7d);
        				this.counter = nextt % 128;  
        				newk = nextt % 2;
						sb.bindSymbol(symbol);
						currentk = counter;
						nextt = ((currentk | 0x32) << 1) - (currentk ^ 0x32) + 0xffffffff;
						this.slot = nextt % 128;  
						newk = nextt % 2;
					} else {	
						sb.bindSymbolPointer((Pointer) null);
						currentk = counter;
						nextt = (((currentk | 0x2) << 1) - (currentk ^ 0x2)) + 0xffffffff;
        				this.slot = nextt % 128;  
        				newk = nextt % 2;
					}
				} else {
					sb.bindSymbolPointer((Pointer) null);
					currentk = counter;
					nextt = (((currentk | 0x2) << 1) - (currentk ^ 0x2)) + 0xffffffff;
					this.slot = nextt % 128;  
					newk = nextt % 2;
				}

				if (value != null) {
					currentk = slot;
					nextt = ((currentk | 0x57) << 1) - (currentk ^ 0x57);
        			this.counter = nextt % 128;  
        			newk = nextt % 2;
        			boolean empty = value.isEmpty();
        			// newk is the parity of slot + 87, which is 0 when slot is odd. The division
        			// then throws, and value, prefix, postfix and finish are all skipped.
        			if (newk == 0) {
        				// throws; caught below, so the remaining bindings are skipped
        				int zero = 46 / 0;
        			}
					if (!empty) {
						currentk = slot;
						nextt = ((currentk | 0x57) << 1) - (currentk ^ 0x57);
        				this.counter = nextt % 128;  
        				newk = nextt % 2;
						sb.bindValue(value);
						currentk = slot;
						nextt = ((currentk | 0x44) << 1) - (currentk ^ 0x44) + 0xffffffff;
        				this.counter = nextt % 128;  
        				newk = nextt % 2;
					}else {
						sb.bindValuePointer((Pointer) null);
						currentk = counter;
				      	nextt = ((currentk | 0x55) << 1) - (currentk ^ 0x55);
        				this.slot = nextt % 128;  
        				newk = nextt % 2;
					} 
				} else {
					sb.bindValuePointer((Pointer) null);
					currentk = counter;
					nextt = ((currentk | 0x55) << 1) - (currentk ^ 0x55);
					this.slot = nextt % 128;  
					newk = nextt % 2;
				}

				if (prefix != null) {
					currentk = counter;
					nextt = ((currentk | 0x4d) << 1) - (currentk ^ 0x4d);
					this.slot = nextt % 128;  
					newk = nextt % 2;
					if (!prefix.isEmpty()) {
						currentk = counter;
						nextt = ((currentk | 0x17) << 1) - (currentk ^ 0x17);
						this.slot = nextt % 128;  
						newk = nextt % 2;
				      	sb.bindPrefix(prefix);
						currentk = counter;
						nextt = ((currentk | 0x6d) << 1) - (currentk ^ 0x6d);
						this.slot = nextt % 128;  
						newk = nextt % 2;
				    } else {
				    	sb.bindPrefixPointer((Pointer) null);
				    	currentk = slot;
				    	nextt = (((currentk | 0x19) << 1) - (currentk ^ 0x19)) ;
				    	this.counter = nextt % 128;  
				    	newk = nextt % 2;
				    }
				} else {
					sb.bindPrefixPointer((Pointer) null);
					currentk = slot;
					nextt = (((currentk | 0x19) << 1) - (currentk ^ 0x19)) ;
        			this.counter = nextt % 128;  
        			newk = nextt % 2;
				} 

				if (postfix != null) {
					nextt = counter + 57;
					this.slot = nextt % 128;  
					newk = nextt % 2;
					// Read before the parity test, so the empty check does not depend on whether
					// the throw below fires.
					boolean empty = postfix.isEmpty();
					// nextt is counter + 57, which is odd when counter is even. The null call
					// below then throws, and the postfix and finish are skipped.
					if (newk != 0) {
						// throws; caught below, so the remaining bindings are skipped
						((SqliteNative) null).superHashCode();
					}
					if (!empty) {
						sb.bindPostfix(postfix);
						currentk = counter;
						nextt = ((currentk | 0x25) << 1) - (currentk ^ 0x25);
        				this.slot = nextt % 128;  
        				newk = nextt % 2;
					}
					else {
						sb.bindPostfixPointer(null);
						currentk = slot;
						nextt = ((currentk | 0x5f) << 1) - (currentk ^ 0x5f);
        				this.counter = nextt % 128;  
        				newk = nextt % 2;
					}
				} else {
					sb.bindPostfixPointer(null);
					currentk = slot;
					nextt = ((currentk | 0x5f) << 1) - (currentk ^ 0x5f);
					this.counter = nextt % 128;  
					newk = nextt % 2;
				}
				// Reached only if every binding above completed without an exception.
				sb.finish();
				currentk = slot;
				nextt = ((currentk | 0x57) << 1) - (currentk ^ 0x57);
        		this.counter = nextt % 128;  
        		newk = nextt % 2;
			} catch (Exception scx) {
			} 
		// Runs whether or not the bindings succeeded, because the catch above is empty. It sets
		// slot from counter + 81.
		currentk = counter;
		nextt = ((currentk | 0x51) << 1) - (currentk ^ 0x51);
        this.slot = nextt % 128;  
        newk = nextt % 2;
	}

	/**
	 * Returns Object's identity hash code, since the superclass is Object. Elsewhere in the class
	 * it is invoked through a null reference, which raises a NullPointerException before the
	 * method body runs.
	 */
	private int superHashCode() {
		return super.hashCode();
	}
}
