/*
 * Stand-in for the EZDialog library's listener (the library is served by no registry here).
 */
package spencerstudios.com.ezdialoglib;

public interface EZDialogListener {
    void OnClick();
}
