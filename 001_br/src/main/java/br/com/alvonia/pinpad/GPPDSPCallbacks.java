/*
 * Interface for four display operations: clear, timed two-line text, a menu start whose timeout
 * travels in a mutable AtomicLong, and a menu list shown with a timeout in seconds.
 */
package br.com.alvonia.pinpad;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public interface GPPDSPCallbacks {
    void Clear();

    void Text(long dwTimeMSec, String pszLine_1, String pszLine_2);

    int MenuStart(String pszTitle, AtomicLong pdwTimeout);

    int MenuShow(long dwStartTick, List<String> asMenuRef, int nTimeoutInSec);
}
