/*
 * A pair of callbacks: the result of type T, or the exception that ended the request.
 */
package location;

/**
 * Result of a one-shot location request.
 */
public interface LocationResultListener<T> {

    void onSuccess(T result);

    void onFailure(Exception e);
}
