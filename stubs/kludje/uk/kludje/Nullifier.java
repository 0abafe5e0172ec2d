// Stand-in for KludJe's uk.kludje.Nullifier (KludJe is not served by Maven Central),
// written from its callers: each step is applied only while the value is not null, else null.
package uk.kludje;

import java.util.function.Function;

public final class Nullifier {

	private Nullifier() {
	}

	public static <A, B, C> C eval(A root, Function<A, B> f1, Function<B, C> f2) {
		B b = root == null ? null : f1.apply(root);
		return b == null ? null : f2.apply(b);
	}

	public static <A, B, C, D> D eval(A root, Function<A, B> f1, Function<B, C> f2, Function<C, D> f3) {
		C c = eval(root, f1, f2);
		return c == null ? null : f3.apply(c);
	}
}
