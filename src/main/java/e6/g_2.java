package e6;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

public interface g_2<T, V> extends KProperty<V>, Function1<T, V> {
    Object getDelegate(T receiver);

    /**
     * The getter shares both type parameters, T and V, with this interface.
     */
    g_2.a_2<T, V> getGetter();

    public interface a_2<T, V> extends KProperty.Getter<V>, Function1<T, V> {
    }
}
