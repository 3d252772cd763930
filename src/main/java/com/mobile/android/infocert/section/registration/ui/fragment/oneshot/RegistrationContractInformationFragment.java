/*
 * Shows the person's name, birthplace and address from the one-shot start response held by the
 * registration view model, plus one tappable row per pre-contract document. Observers are added in
 * onCreate, views are bound in onCreateView, and onViewCreated enables the continue button and
 * asks the view model to start the flow. The start-response observer fills the text fields and
 * then calls showPdfContractualInfo. A tapped row calls getPdf, and the PDF observer opens
 * whatever file arrives in a modal. Missing fields show "-".
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.dto.PDFResource;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import sdk.top.com.toplibrary.api.oneshot.response.OneShotStartResponse;

public class RegistrationContractInformationFragment extends RegistrationBaseFragment {

    /**
     * Receives one inflated row per URL of each pre-contract clause, appended in clause order and
     * then URL order.
     */
    @BindView(R.id.contractualDisciplineContainer) LinearLayout contractualDisciplineContainer;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.placeOfBirth) TextView placeOfBirth;
    @BindView(R.id.residence) TextView residence;

    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The observers use the fragment itself as lifecycle owner, so they are added once per
        // fragment instance, not once per created view.
        observeData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registration_contract_information_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This screen asks for no input, so continuing is allowed as soon as the view exists.
        registrationViewModel.getContinueButtonState().setValue(true);
        // No result is read here; the response is rendered by the observer on
        // getOneShotStartResponseMutableLiveData.
        registrationViewModel.oneshotStart();

    }

    private void observeData() {
        registrationViewModel.getOneShotStartResponseMutableLiveData().observe(this, new Observer<OneShotStartResponse>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onChanged(@Nullable OneShotStartResponse oneShotStartResponse) {
                // Only a response carrying both a person and personal data updates the screen;
                // otherwise the fields keep their current text and no PDF rows are added.
                if (oneShotStartResponse != null && oneShotStartResponse.getPerson() != null && oneShotStartResponse.getPerson().getPersonalData() != null) {
                    OneShotStartResponse.PersonalData data = oneShotStartResponse.getPerson().getPersonalData();
                    // The space goes on the first name so that a lone last name has no leading
                    // blank: first "A" and last "B" give "A B", an empty first name gives "B", and
                    // both empty give "".
                    String firstName = !TextUtils.isEmpty(data.getFirstName()) ? data.getFirstName() + ' ' : "";
                    String lastName = !TextUtils.isEmpty(data.getLastName()) ? data.getLastName() : "";
                    name.setText(firstName + lastName);
                    // Only null is replaced by "-"; an empty birthplace is shown as an empty
                    // field.
                    if(data.getBirthPlace()!= null) {
                        placeOfBirth.setText(data.getBirthPlace());
                    } else {
                        placeOfBirth.setText("-");
                    }
                    if (oneShotStartResponse.getPerson().getAddress() != null) {
                        // Any exception while reading the address falls back to "-", the same text
                        // used for a null address.
                        try {
                            OneShotStartResponse.Address address = oneShotStartResponse.getPerson().getAddress();
                            String street = address.getStreet();
                            String number = address.getNumber();
                            String zip = address.getZip();
                            String city = address.getCity();
                            String province = address.getProvince();
                            // Street, number, zip and city are all required; for example "Via
                            // Roma", "5", "00100", "Roma" with province "RM" give "Via Roma,5
                            // 00100 Roma RM".
                            if (street == null || number == null || zip == null || city == null) {
                                residence.setText("-");
                            } else {
                                // A province is needed only in Italy, so a missing one is left out.
                                residence.setText(street + "," + number + ' ' + zip + ' ' + city + (province != null ? " " + province : ""));
                            }
                        } catch (Exception e) {
                            residence.setText("-");
                        }
                    } else {
                        residence.setText("-");
                    }

                    showPdfContractualInfo(oneShotStartResponse);
                }
            }
        });

        registrationViewModel.getPdfFileMutableLiveData().observe(this, new Observer<PDFResource>() {
            @Override
            public void onChanged(@Nullable PDFResource pdfResource) {
                // Opens the received file by its absolute path and passes the resource name along
                // to the modal.
                CommonUtil.showPdfInModalView(getActivity().getSupportFragmentManager(), pdfResource.getFile().getAbsolutePath(), true, pdfResource.getName());
            }
        });
    }

    /**
     * Keeps the clauses whose group is exactly "precontrattuale", then inflates a row for each URL
     * of each kept clause; a null clause list adds nothing. Tapping a row sends that URL's name
     * and address to getPdf, which is how the PDF observer in observeData gets a file to show.
     */
    private void showPdfContractualInfo(OneShotStartResponse oneShotStartResponse) {
        List<OneShotStartResponse.Clause> list = new ArrayList<>();
        if (oneShotStartResponse.getClauses() != null) {
            for (OneShotStartResponse.Clause clause : oneShotStartResponse.getClauses()) {
                if (clause.getGroup().equals("precontrattuale")) {
                    list.add(clause);
                }
            }
            for (OneShotStartResponse.Clause clause : list) {
                for (final OneShotStartResponse.Url url : clause.getUrls()) {
                    // Inflated with attachToRoot false, so the container's layout params apply but
                    // the row is attached only by the explicit addView after setup.
                    TextView pdfView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.registration_discipline_layout, contractualDisciplineContainer, false);
                    pdfView.setText(url.getName());
                    attachIconToPdfName(pdfView);
                    // url is final, so each listener keeps its own link even though the loop moves
                    // on.
                    pdfView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            registrationViewModel.getPdf(url.getName(), url.getUrl());
                        }
                    });
                    contractualDisciplineContainer.addView(pdfView);
                }
            }
        }
    }

    private void attachIconToPdfName(TextView pdfView) {
        // Sizes the icon in density-independent units: at density 2.0 the bounds are 44 by 46
        // pixels, and at 1.5 they are 33 by 35 after 34.5 is rounded.
        float dp = getResources().getDisplayMetrics().density;
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_file_black_18dp);
        // setCompoundDrawables draws with the drawable's existing bounds, so without setBounds the
        // icon would have no size.
        drawable.setBounds(0, 0, Math.round(22 * dp), Math.round(23 * dp));
        pdfView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; unbinding a second time throws, because the binding
        // forgets its target on the first call.
        unbinder.unbind();
    }

    @Override
    protected boolean hasMenu() {
        return true;
    }
}
