package base;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.seltavio.periodtracker.BaseActivity;

import java.util.Locale;

/**
 * Fragment of a BaseActivity screen: keeps the host and its locale. The subclasses call the
 * Fragment methods by short names and override two hooks: r0() runs when the fragment is destroyed,
 * D1(boolean) when the page becomes visible or hidden in its pager.
 */
public class BaseFragment extends Fragment {

    public BaseActivity baseActivity;
    public Locale locale;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
            locale = baseActivity.locale;
        }
    }

    @Override
    public void onDestroy() {
        r0();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        D1(isVisibleToUser);
    }

    public void r0() {
    }

    public void D1(boolean visible) {
    }

    public Resources I() {
        return getResources();
    }

    public String O(int resId) {
        return getString(resId);
    }

    public FragmentActivity i() {
        return getActivity();
    }

    public Context m1() {
        return requireContext();
    }
}
