/*
 * Abstract fragment base that requires subclasses to provide refresh and dbRefresh.
 */
package com.lorsadex.SXS.Base;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public  abstract   void refresh();
    public  abstract   void dbRefresh();

}
