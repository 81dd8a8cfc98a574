// Stand-in for Forge 47 (not Forge): a value made on first use, empty once invalidated.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private Supplier<T> supplier;
    private T value;

    private LazyOptional(Supplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) {
        return new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return new LazyOptional<>(null);
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    private T get() {
        // A null from the supplier counts as empty and is asked for again on the next call, while
        // Forge throws instead.
        if (value == null && supplier != null) value = supplier.get();
        return supplier == null ? null : value;
    }

    public boolean isPresent() {
        return get() != null;
    }

    public Optional<T> resolve() {
        return Optional.ofNullable(get());
    }

    public <U> LazyOptional<U> map(Function<? super T, ? extends U> mapper) {
        T present = get();
        if (present == null) return empty();
        // The mapper runs here at once, not on first use as in Forge.
        U mapped = mapper.apply(present);
        return of(() -> mapped);
    }

    public T orElse(T other) {
        T present = get();
        return present != null ? present : other;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T present = get();
        if (present != null) consumer.accept(present);
    }

    public void invalidate() {
        supplier = null;
        value = null;
    }
}
