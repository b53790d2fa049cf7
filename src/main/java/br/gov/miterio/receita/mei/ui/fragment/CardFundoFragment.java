/*
 * Shows the QR code on the back of the CCMEI proof card, sharing the qrcode field of the hosting
 * ComprovanteCCMEIActivity. onViewCreated decodes the pessoaJuridica's ccmei value into that
 * field, and exibirQrcode, run on resume and whenever the fragment becomes visible to the user,
 * displays the activity's bitmap or asks the activity to obtain one. exibirQrcode relies on
 * activity and qrcodeImage having been set by onViewCreated.
 */
package br.gov.miterio.receita.mei.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.gov.miterio.receita.mei.R;
import br.gov.miterio.receita.mei.ui.activity.ComprovanteCCMEIActivity;

public class CardFundoFragment extends Fragment {
    public ComprovanteCCMEIActivity activity;

    public CardView cardQrcode;
    public ImageView qrcodeImage;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_fundo,
                container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.activity = (ComprovanteCCMEIActivity) requireActivity();
        if (getView() != null) {
            cardQrcode = getView().findViewById(R.id.card_comprovante_qrcode);
            qrcodeImage = getView().findViewById(R.id.imgQrcode);
            // Decoding happens only when both the company and its ccmei value are present;
            // otherwise qrcode keeps whatever the activity already held.
            if (this.activity.pessoaJuridica != null &&
                    this.activity.pessoaJuridica.ccmei != null) {
                this.activity.qrcode =
                        this.activity.decodeQrcodeBitmap(this.activity.pessoaJuridica.ccmei);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        exibirQrcode();
    }

    public final void exibirQrcode() {
        // With no QR code yet, the work is handed to the activity's obterQrcode and the image is
        // left unchanged.
        if (this.activity.qrcode == null) {
            this.activity.obterQrcode(null);
            return;
        }
        qrcodeImage.setImageBitmap(this.activity.getQrCodeBitmap());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            exibirQrcode();
        }
    }
}
