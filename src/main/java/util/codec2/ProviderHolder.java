/*
 * Keeps one process-wide ByteReceiver that callers may replace, and hands out a RandomSeeder made
 * at class load whenever none is set. Both accessors also advance two static counters, and in
 * setProvider the parity picks a further branch.
 */
package util.codec2;

import util.keys.ByteReceiver;
import util.device.RandomSeeder;

/**
 * Static holder for the provider; a default one is returned while none is set.
 */
public final class ProviderHolder {
	/**
	 * Null until setProvider runs, and null again if setProvider is given null.
	 */
	private static ByteReceiver provider;
	private static final ByteReceiver defaultProvider;

	// Call counters; the parity of each step selects the branch taken.
	private static int sequence;
	private static int auxSequence;

	static {
		auxSequence=1;
		defaultProvider=new RandomSeeder();
		int counter=sequence;
		int step=(counter&3)+(counter|3);
		auxSequence=step%128;
		int parity=step%2;
	}

	public static void setProvider(ByteReceiver newProvider) {
		int counter=auxSequence;
		int step=(counter&0x1f)+(counter|0x1f);
		sequence=step%128;
		int marker=step%2!=0?9:22;
		// The provider is stored before the parity branch, so the assignment holds either way.
		provider=newProvider;
		if (marker==9) {
			try {
				int length=((Object[])null).length;
			}catch (Throwable t) {
				throw t;
			}
		}
	}

	public static ByteReceiver getProvider() {
		int counter=auxSequence;
		int step=(counter^0x35)+((counter&0x35)<<1);
		sequence=step%128;
		int parity=step%2;
		ByteReceiver nil;
		// A missing provider yields the default without storing it, so a later setProvider still
		// takes effect.
		if ((provider==null?1:0)!=0){
			int next=sequence+35;
			auxSequence=next%128;
			int nextParity=next%2;
			nil=defaultProvider;
		}else{
			nil=provider;
			int next=sequence;
			int nextStep=(next^0x4f)+((next&0x4f)<<1);
			auxSequence=nextStep%128;
			int nextParity=nextStep%2;
		}
		int last=sequence+109;
		auxSequence=last%128;
		int lastParity=last%2;
		return nil;
	}

}
