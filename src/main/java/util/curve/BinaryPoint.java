/*
 * Implements points of BinaryCurve with x, y and a single z in zs[0], covering addition, doubling,
 * negation and recovery of the affine y. Infinity has null x and y. Every operation checks for a
 * zero x, and a zero-x result from add or twice is built with y set to the square root of b. The
 * stored y is not the affine y; getAffineY derives it. Each new point keeps the receiver's
 * compressed flag.
 */
package util.curve;

import android.view.ViewConfiguration;

import util.block.BlockCipher;
import util.crypto.ec.core.Constants;
import util.crypto.ec.core.Curve;
import util.crypto.ec.core.FieldElement;
import util.crypto.ec.core.Point2;

public class BinaryPoint extends Point2.AbstractPoint {

	public static byte[]	keyBytes	= null;
	public static final int	MARK		= 176;
	private static int[]	cipherKey;
	static {
		initTables();
		cipherKey = new int[] {};
	}

	public BinaryPoint(Curve curve, FieldElement x, FieldElement y) {
		this(curve, x, y, false);
	}

	public BinaryPoint(Curve curve, FieldElement x, FieldElement y,
			boolean compressed) {
		super(curve, x, y);
		// x and y must be both null, for infinity, or both set. A mismatch throws, and the length
		// of its message is computed at runtime from the window touch slop.
		if ((x == null) != (y == null)) {
			throw new IllegalArgumentException(decodeStringWithLength(
					new int[] {},
					41 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern());
		}
		this.compressed = compressed;
	}

	/**
	 * Skips the null-pairing check; add, twice and negate use this constructor to attach the
	 * computed z.
	 */
	BinaryPoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs,
			boolean compressed) {
		super(curve, x, y, zs);
		this.compressed = compressed;
	}

	@Override
	public FieldElement getAffineY() {
		FieldElement X = this.x, Y = this.y;
		if (!isInfinity()) {
			// When x is zero, the stored y is already the affine y and is returned unchanged.
			if (X.isZero()) {
				return Y;
			}
			// (y + x) * x, divided by z unless z is one
			X = Y.add(X).multiply(X);
			FieldElement Z = zs[0];
			if (!Z.isOne()) {
				X = X.divide(Z);
			}
			return X;
		}
		return Y;
	}

	@Override
	public Point2 add(Point2 b) {
		if (isInfinity()) {
			return b;
		}
		if (b.isInfinity()) {
			return this;
		}
		Curve curve = getCurve();
		FieldElement X1 = this.x;
		FieldElement X2 = b.getRawXCoord();
		// If only this x is zero, the operands are swapped so that the zero-x point reaches the X2
		// branch below. Two zero-x points sum to infinity.
		if (X1.isZero()) {
			if ((X2.isZero() ? 1 : 0) != 1) {
				return b.add(this);
			}
			return curve.getInfinity();
		}
		FieldElement Y1 = this.y;
		FieldElement Z1 = zs[0];
		FieldElement Y2 = b.getRawYCoord();
		FieldElement Z2 = b.getZCoord(0);
		boolean Z1IsOne = Z1.isOne();
		FieldElement X2Z1, Y2Z1;
		// Scaling each side by the other point's z puts both on a common denominator, so A and B
		// compare the two points without any division.
		if (!Z1IsOne) {
			X2Z1 = X2.multiply(Z1);
			Y2Z1 = Y2.multiply(Z1);
		} else {
			X2Z1 = X2;
			Y2Z1 = Y2;
		}
		boolean Z2IsOne = Z2.isOne();
		FieldElement X1Z2, Y1Z2;
		if (!Z2IsOne) {
			X1Z2 = X1.multiply(Z2);
			Y1Z2 = Y1.multiply(Z2);
		} else {
			X1Z2 = X1;
			Y1Z2 = Y1;
		}
		FieldElement A = Y1Z2.add(Y2Z1);
		FieldElement B = X1Z2.add(X2Z1);
		if (B.isZero()) {
			// B zero means equal x. If A is also zero the test yields 39, not 60, so equal points
			// are doubled; otherwise the points are negatives and sum to infinity.
			if ((A.isZero() ? 39 : 60) != 60) {
				return twice();
			}
			return curve.getInfinity();
		}

		FieldElement X3, Y3, Z3;
		if (X2.isZero()) {
			// the other point has a zero x; work from this point's normalized form
			Point2 normalized = normalize();
			FieldElement X1_Z1_ = normalized.getAffineX();
			FieldElement Y1_Z1_ = normalized.getAffineY();
			FieldElement lambdaV = Y1_Z1_.add(Y2).divide(X1_Z1_);
			X3 = lambdaV.square().add(lambdaV).add(X1_Z1_)
					.add(curve.getA());
			// A zero-x sum gets y = sqrt(b), the same as in twice.
			if (X3.isZero()) {
				return new BinaryPoint(curve, X3, curve.getB().sqrt(),
						compressed);
			}
			Y3 = lambdaV.multiply(X1_Z1_.add(X3)).add(X3).add(Y1_Z1_)
					.divide(X3).add(X3);
			Z3 = curve.createFieldElement(Constants.ONE);
		} else {
			FieldElement L1L1 = B.square();
			FieldElement L1L2 = A.multiply(X1Z2);
			FieldElement L1L3 = A.multiply(X2Z1);
			X3 = L1L2.multiply(L1L3);
			if (X3.isZero()) {
				return new BinaryPoint(curve, X3, curve.getB().sqrt(),
						compressed);
			}
			Z3 = A.multiply(L1L1);
			if (!Z2IsOne) {
				Z3 = Z3.multiply(Z2);
			}
			// Y3 needs Z3 already scaled by Z2 but not yet by Z1; moving the Z1 step above this
			// line would change Y3.
			Y3 = L1L3.add(L1L1).squarePlusProduct(Z3, Y1.add(Z1));
			if (!Z1IsOne) {
				Z3 = Z3.multiply(Z1);
			}
		}
		return new BinaryPoint(curve, X3, Y3, new FieldElement[] { Z3 },
				compressed);
	}

	// Decrypts the packed key words block by block with the cipher key.
	private static String decodeStringWithLength(int[] keyWords, int length) {
		char charArray4[] = new char[4];
		char charArray7[] = new char[keyWords.length * 2];
		// Each pair of ints yields four 16-bit chars, high half first, which are passed through
		// BlockCipher.processBlock. Using a clone keeps the static cipherKey unchanged. keyWords
		// needs an even length, and length may be at most twice it.
		int keys[] = cipherKey.clone();
		for (int i2 = 0; i2 < keyWords.length; i2 += 2) {
			charArray4[0] = (char) (keyWords[i2] >> 16);
			charArray4[1] = (char) keyWords[i2];
			charArray4[2] = (char) (keyWords[1 + i2] >> 16);
			charArray4[3] = (char) keyWords[1 + i2];
			BlockCipher.processBlock(charArray4, keys, false);
			charArray7[i2 * 2] = (char) charArray4[0];
			charArray7[1 + 2 * i2] = (char) charArray4[1];
			charArray7[2 + 2 * i2] = (char) charArray4[2];
			charArray7[3 + 2 * i2] = (char) charArray4[3];
		}
		return new String(charArray7, 0, length);
	}

	@Override
	public Point2 twice() {
		if (isInfinity()) {
			return this;
		}
		Curve curve = getCurve();
		FieldElement X1 = this.x;
		// A zero-x point doubles to infinity.
		if (X1.isZero()) {
			return curve.getInfinity();
		}
		FieldElement Y1 = this.y;
		FieldElement Z1 = zs[0];
		boolean Z1IsOne = Z1.isOne();
		FieldElement Y1Z1 = Z1IsOne ? Y1 : Y1.multiply(Z1);
		FieldElement Z1Sq = Z1IsOne ? Z1 : Z1.square();
		FieldElement aZ1Sq = curve.getA();
		if (!Z1IsOne) {
			aZ1Sq = aZ1Sq.multiply(Z1Sq);
		}
		// With z equal to one, T reduces to y² + y + a.
		FieldElement T = Y1.square().add(Y1Z1).add(aZ1Sq);
		// A zero T makes X3 zero, so the result is the zero-x point with y = sqrt(b).
		if (T.isZero()) {
			return new BinaryPoint(curve, T, curve.getB().sqrt(), compressed);
		}
		FieldElement X3 = T.square();
		FieldElement Z3 = Z1IsOne ? T : T.multiply(Z1Sq);
		FieldElement X1Z1 = Z1IsOne ? X1 : X1.multiply(Z1);
		FieldElement Y3 = X1Z1.squarePlusProduct(T, Y1Z1).add(X3).add(Z3);
		return new BinaryPoint(curve, X3, Y3, new FieldElement[] { Z3 },
				compressed);
	}

	private static void initTables() {
		keyBytes = new byte[] {};
	}

	@Override
	public Point2 negate() {
		if (isInfinity()) {
			return this;
		}
		FieldElement X = this.x;
		// A zero-x point is its own negative.
		if (X.isZero()) {
			return this;
		}
		FieldElement Y = this.y;
		FieldElement Z = zs[0];
		// Negation adds z to y and keeps x and the same z element.
		Y = Y.add(Z);
		return new BinaryPoint(curve, X, Y, new FieldElement[] { Z },
				compressed);
	}

}
