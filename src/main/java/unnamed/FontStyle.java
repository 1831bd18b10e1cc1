/*
 * Wraps an int style code, with equality and hash based on that int. toString maps 0 to Normal, 1
 * to Italic and every other value to Invalid, so new FontStyle(2) prints Invalid.
 */
package unnamed;

public final class FontStyle {
    public final int value;

    public FontStyle(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof FontStyle)) {
            return false;
        }
        int otherValue = ((FontStyle) other).value;
        int thisValue = this.value;
        return thisValue == otherValue;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        int value = this.value;
        if (value == 0) return "Normal";
        if (value == 1) return "Italic";
        return "Invalid";
    }
}
