/*
 * One-method listener that takes a single result; FontCache's reply chain uses it.
 */
package util;

public interface ResultListener<T> {
    void accept(T result);
}
