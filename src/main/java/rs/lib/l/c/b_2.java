/*
 * The single-method callback that Signal calls, so Java lambdas fit it.
 */
package rs.lib.l.c;

/** An event listener. */
public interface b_2<T> {
    void onEvent(T value);
}
