/*
 * Shows a fixed bank-transfer note with back and close buttons. Back pops the top entry of the
 * fragment back stack; close finishes the hosting activity.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.valraren.gamesdk.R;
import com.valraren.gamesdk.widgets.ScoinTextView;

/**
 * Bank payment. It gets no arguments and there is no bank request, so it shows how to pay by
 * bank transfer.
 */
public final class BankPaymentFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment manager add the view itself. The view
        // is kept in BaseFragment's rootView.
        rootView = layoutInflater.inflate(R.layout.fragment_bank_payment, viewGroup, false);
        ((ScoinTextView) rootView.findViewById(R.id.txt_bank_note)).setText(R.string.bank_payment_note);
        ((ImageButton) rootView.findViewById(R.id.btn_back)).setOnClickListener(this);
        ((ImageButton) rootView.findViewById(R.id.btn_close)).setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            // Back pops only this fragment's back-stack entry, while close ends the whole
            // activity.
            getFragmentManager().popBackStack();
        } else if (view.getId() == R.id.btn_close) {
            getActivity().finish();
        }
    }
}
