// Stand-in for the support Fragment under its shrunk name android.support.v4.a.i: a real
// android.support.v4.app.Fragment whose lifecycle calls the shrunk hooks.
package android.support.v4.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class i extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    public void a(Activity activity) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        e(savedInstanceState);
    }

    public void e(Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        d();
    }

    public void d() {
    }

    @Override
    public void onResume() {
        super.onResume();
        s();
    }

    public void s() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        u();
    }

    public void u() {
    }

    public FragmentActivity k() {
        return getActivity();
    }

    public Context j() {
        return getContext();
    }

    public String h() {
        return getTag();
    }

    public void a(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }
}
