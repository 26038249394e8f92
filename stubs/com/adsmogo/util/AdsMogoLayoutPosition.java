// Stand-in for the AdsMogo SDK's banner positions: only the one the project asks for.
package com.adsmogo.util;

public class AdsMogoLayoutPosition {
    public static final int CENTER_TOP = 1;
}
