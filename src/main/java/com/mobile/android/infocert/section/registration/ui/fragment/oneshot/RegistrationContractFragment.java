/*
 * Shows the contract the user must accept during registration. The first document of the register
 * response is fetched through the view model, rendered in a PDF view and offered for sharing. Each
 * signature clause of that document becomes a checkbox. Downloaded files arrive through the view
 * model's PDF live data, observed from onCreate. The continue button state is recomputed whenever
 * a box changes or the fragment resumes, and is true only when every checkbox is ticked.
 */
package com.mobile.android.infocert.section.registration.ui.fragment.oneshot;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.dto.PDFResource;
import com.mobile.android.infocert.section.registration.ui.fragment.RegistrationBaseFragment;
import com.mobile.android.infocert.util.AlertUtils;
import com.mobile.android.infocert.util.FileManager;

import java.io.File;
import java.util.List;

import sdk.top.com.toplibrary.api.oneshot.response.OneShotRegisterResponse;

public class RegistrationContractFragment extends RegistrationBaseFragment
    implements  OnLoadCompleteListener, OnErrorListener, OnPageErrorListener,
    CompoundButton.OnCheckedChangeListener {

  @BindView(R.id.pdfView) PDFView pdfView;
  @BindView(R.id.downloadContractTxt)TextView downloadContractTxt;
  @BindView(R.id.checkBoxContainer)LinearLayout checkBoxContainer;

  /**
   * Holds the last downloaded contract and outlives the view, so on view recreation onViewCreated
   * reopens it instead of downloading again.
   */
  private File pdfFile;
  private Unbinder unbinder;


  @Override protected boolean hasMenu() {
    return true;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    observeData();
  }

  private void observeData() {
    registrationViewModel.getPdfContentFile().observe(this, new Observer<PDFResource>() {
      @Override
      public void onChanged(@Nullable PDFResource content) {
          // On failure the share text is made invisible but keeps its space in the layout.
          if (content != null && content.getFile() != null) {
            pdfFile = content.getFile();
            openContract(pdfFile);
          } else {
            downloadContractTxt.setVisibility(View.INVISIBLE);
            AlertUtils.showErrorDialog(getActivity(), getString(R.string.attention), getString(R.string.registration_contract_file_download_error), null);
          }
      }

    });
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.oneshot_contract_layout, container, false);
    unbinder = ButterKnife.bind(this, v);
    buildView();

    return v;

  }

  @Override public void onResume() {
    super.onResume();
    // Recomputes the shared continue-button state from the current checkboxes, since other
    // registration steps such as the PIN confirmation also write to it.
    checkSectionStatus();
  }

  private void buildView() {

    attachIconToPdfName(downloadContractTxt);

    downloadContractTxt.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if(pdfFile != null) {
          FileManager.shareFile(getActivity(), pdfFile);
        }
      }
    });



    // Contract buttons Layout
    List<OneShotRegisterResponse.Document> documentArrayList = registrationViewModel.getOneShotRegisterResponse().getDocuments();
    // Only the first document's signatures become checkboxes; each is tagged with its signature id
    // and reports to onCheckedChanged, so checkSectionStatus sees every clause.
    for (OneShotRegisterResponse.Signature signatureText : documentArrayList.get(0).getSignatures()) {

      AppCompatCheckBox checkBox = (AppCompatCheckBox) LayoutInflater.from(getContext()).inflate(R.layout.registration_contract_checkbox_layout, checkBoxContainer, false);
      checkBox.setText(signatureText.getText());
      checkBox.setTag(signatureText.getId());
      checkBox.setOnCheckedChangeListener(this);
      checkBoxContainer.addView(checkBox);
    }

  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    List<OneShotRegisterResponse.Document> documentArrayList = registrationViewModel.getOneShotRegisterResponse().getDocuments();
    // Downloads only while pdfFile is null; the result returns through the observer set in
    // onCreate, which stores pdfFile and opens it, so later view creations reuse the file.
    if (pdfFile == null && documentArrayList != null && documentArrayList.size() != 0) {
      OneShotRegisterResponse.Document document = documentArrayList.get(0);
      String documentUrl = document.getUrl();
      String documentName = document.getName();
      registrationViewModel.getContent(documentUrl, documentName);

    } else if (pdfFile != null) {
      openContract(pdfFile);
    }
  }

  private void openContract(File file) {
    try {

      // Opens the file at page 0 with vertical swiping and double tap enabled, registering this
      // fragment for load and error callbacks.
      pdfView.fromFile(file)
          .enableSwipe(true)
          .swipeHorizontal(false)
          .enableDoubletap(true)
          .defaultPage(0)
          .onLoad(this)
          .onError(this)
          .onPageError(this)
          .load();
    } catch (Exception e){
      errorMode();
    }
  }

  private void errorMode(){
  }


  private void attachIconToPdfName(TextView textView) {


    // Converts 15 density-independent pixels to pixels; for example, at density 2.0 the icon
    // becomes 30 px square after rounding.
    float scale = getResources().getDisplayMetrics().density;
    float iconSize = 15*scale;

    float height = iconSize;
    float width = iconSize;
    int color = getResources().getColor(R.color.link_lite_color);

    Context context = getContext();
    if(context != null) {
      Drawable attachmentIcon = ContextCompat.getDrawable(context , R.drawable.ico_download_18dp);
      Drawable wrappedDrawable = DrawableCompat.wrap(attachmentIcon);
      DrawableCompat.setTint(wrappedDrawable, color);

      // setCompoundDrawables, unlike its intrinsic-bounds variant, uses these bounds, so the icon
      // keeps the computed size at the end of the text.
      attachmentIcon.setBounds(0, 0, Math.round(width), Math.round(height));
      textView.setCompoundDrawables(null, null, attachmentIcon, null);
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  /*PDF LISTENER*/
  @Override public void loadComplete(int nbPages) {

  }
  @Override public void onError(Throwable t) {

  }
  @Override public void onPageError(int page, Throwable t) {

  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean select) {
    checkSectionStatus();
  }

  private void checkSectionStatus() {
    boolean useContinueButton = true;
    // Children that are not CompoundButtons are skipped, and the loop stops at the first unticked
    // box. With no children the result stays true; with three boxes and the second unticked, it is
    // false after two checks.
    for (int i = 0; i < checkBoxContainer.getChildCount(); i++){
      View chkbox = checkBoxContainer.getChildAt(i);

      if(chkbox instanceof CompoundButton) {
        if (!((CompoundButton)chkbox).isChecked()) {
          useContinueButton = false;
          break;
        }
      }
    }
    registrationViewModel.getContinueButtonState().setValue(useContinueButton);
  }
}
