// Stand-in for Kotlin's internal class reference (Kotlin may not declare this package).
package kotlin.jvm.internal;

/** Names a Java class. */
public final class d_2 {
    public final Class<?> a;

    public d_2(Class<?> a) { this.a = a; }
}
