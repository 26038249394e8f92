// Stand-in for the Domob SDK's constants: the scheme of its action URLs.
package cn.domob.android.constants;

public class AdKeys {
    public static final String lowerName = "domob";
}
