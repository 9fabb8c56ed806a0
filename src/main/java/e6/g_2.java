package e6;

import a6.l;

public interface g_2<T, V> extends f_2<V>, l<T, V> {
    Object getDelegate(T receiver);

    /**
     * The getter shares both type parameters, T and V, with this interface.
     */
    g_2.a_2<T, V> getGetter();

    public interface a_2<T, V> extends f_2.a_2<V>, l<T, V> {
    }
}
