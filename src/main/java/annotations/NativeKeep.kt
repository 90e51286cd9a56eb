/*
 * Kept in class files by BINARY retention, where shrinker keep rules can match it, yet not
 * readable through reflection at runtime.
 */
package annotations

/**
 * Marks what native code reaches by name, so that shrinking keeps it.
 */
@Retention(AnnotationRetention.BINARY)
@Target(
  AnnotationTarget.CLASS,
  AnnotationTarget.FIELD,
  AnnotationTarget.FUNCTION,
  AnnotationTarget.PROPERTY_GETTER,
  AnnotationTarget.CONSTRUCTOR,
  AnnotationTarget.VALUE_PARAMETER,
  AnnotationTarget.PROPERTY
)
annotation class NativeKeep
