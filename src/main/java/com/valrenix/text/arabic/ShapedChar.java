/*
 * Holds one character's code point, its four presentation forms and its join type, plus the
 * mutable current form that ArabicShaper.resolveForms sets. An instance built from a code point
 * alone is unshapeable and outputs that code point unchanged. Table-built instances keep current
 * at 0 until a form is chosen, and copy and clone both return a fresh instance whose current is 0.
 */
package com.valrenix.text.arabic;

public final class ShapedChar implements Cloneable {
    
    /**
     * Alef code points tested by isAlefVariant and toLamAlefLigature; lam is tested by isLam.
     */
    public static int alefMadda = 0x0622;
    public static int alefHamzaAbove = 0x0623;
    public static int alefHamzaBelow = 0x0625;
    public static int alef = 0x0627;
    public static int lam = 0x0644;
    
    boolean shapeable = false;
    int codePoint;
    int current;
    int isolatedForm;
    int initialForm;
    int medialForm;
    int finalForm;
    /**
     * The value 2 means the letter joins only to the letter before it; no other value is tested.
     */
    int joinType;

    @Override
	public final Object clone() {
        return this.copy();
    }

    public ShapedChar(int codePoint) {
        this.codePoint = codePoint;
        this.current = codePoint;
        this.shapeable = false;
    }

    public ShapedChar(int codePoint, int isolatedForm, int initialForm, int medialForm, int finalForm, int joinType) {
        this.codePoint = codePoint;
        this.isolatedForm = isolatedForm;
        this.initialForm = initialForm;
        this.medialForm = medialForm;
        this.finalForm = finalForm;
        this.joinType = joinType;
        this.shapeable = true;
    }

    public final boolean isHeh() {
        return codePoint == 0x0647;
    }

    public final boolean isStartForm() {
        return (current == initialForm || current == isolatedForm);
    }

    public final boolean isRightJoiningOnly() {
        return joinType == 2;
    }

    /**
     * Called when the following letter joins onto this one. Initial and medial forms stay as they
     * are, and a current of 0 becomes isolated on the first call.
     */
    public final void advanceForm() {
        if (current == 0) {
            current = isolatedForm;
        } else if (current == isolatedForm) {
            current = initialForm;
        } else if (current == finalForm) {
            current = medialForm;
        }
    }

    public final boolean isLam() {
        return codePoint == lam;
    }

    public final boolean isAlefVariant() {
        return codePoint == alef || codePoint == alefHamzaBelow || codePoint == alefHamzaAbove || codePoint == alefMadda;
    }

    @Override
	public final String toString() {
		return "" + (char) current;
    }

    /**
     * Returns a new unshapeable char, so no later letter joins onto it. Example: a lam in its
     * initial form with a plain alef gives 0xFEFB, and in its final form gives 0xFEFC. Any other
     * code point returns this unchanged.
     */
    public final ShapedChar toLamAlefLigature(int alefCodePoint) {
        ShapedChar result = this;
        boolean isStartForm = this.isStartForm();
        if (alefCodePoint == alefMadda) {
            int formCodePoint = isStartForm ? 0xFEF5 : 0xFEF6;
            result = new ShapedChar(formCodePoint);
        } else if (alefCodePoint == alefHamzaBelow) {
            int formCodePoint = isStartForm ? 0xFEF9 : 0xFEFA;
            result = new ShapedChar(formCodePoint);
        } else if (alefCodePoint == alefHamzaAbove) {
            int formCodePoint = isStartForm ? 0xFEF7 : 0xFEF8;
            result = new ShapedChar(formCodePoint);
        } else if (alefCodePoint == alef) {
            int formCodePoint = isStartForm ? 0xFEFB : 0xFEFC;
            result = new ShapedChar(formCodePoint);
        }
        return result;
    }

	public final ShapedChar copy() {
		return new ShapedChar(codePoint, isolatedForm, initialForm, medialForm, finalForm, joinType);
	}
}
