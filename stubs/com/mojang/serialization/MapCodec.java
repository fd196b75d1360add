// Stand-in of Mojang's DataFixerUpper MapCodec (not the real library; see README): it only keeps the factory it was made from.
package com.mojang.serialization;

import java.util.function.Function;

public record MapCodec<A>(Function<?, A> factory) {
}
