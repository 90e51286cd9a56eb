/*
 * The int picks the use case; the implementer decides how to show it.
 */
package app.core.common.listener;

/**
 * A tool screen that shows a page's use case.
 */
public interface UseCaseDialogListener {
    void showUseCaseDialog(int useCase);
}
