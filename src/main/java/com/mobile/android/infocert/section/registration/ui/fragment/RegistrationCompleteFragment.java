/*
 * Shows the final registration screen, listing each document of the issue-and-sign response as a
 * tappable text row. Tapping a row asks the view model to fetch that document. The fetched file
 * arrives through the view model's PDF live data, which onCreate observes, and opens in a modal
 * viewer or triggers an error dialog. The finish button closes the hosting activity.
 */
package com.mobile.android.infocert.section.registration.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mobile.android.infocert.R;
import com.mobile.android.infocert.section.registration.dto.PDFResource;
import com.mobile.android.infocert.util.AlertUtils;
import com.mobile.android.infocert.util.CommonUtil;

import sdk.top.com.toplibrary.api.oneshot.response.OneShotIssueAndSignResponse;

public class RegistrationCompleteFragment extends RegistrationBaseFragment {


  @BindView(eu.velnetix.logger.R.id.image) ImageView image;

  @BindView(R.id.finishButton) Button finishButton;
  @BindView(R.id.filesContainer) ViewGroup filesContainer;

  private Unbinder unbinder;

  @Override protected boolean hasMenu() {
    return true;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    observeData();
  }

  private void observeData() {
    // Uses the fragment, not its view, as lifecycle owner, so the observer is registered once in
    // onCreate and survives view recreation.
    registrationViewModel.getPdfContentFile().observe(this, new Observer<PDFResource>() {
      @Override public void onChanged(@Nullable PDFResource content) {
        // A null resource or one without a file counts as a failed download, and only the error
        // dialog is shown.
        if (content == null || content.getFile() == null) {
          AlertUtils.showErrorDialog(getActivity(), getString(R.string.attention),
              getString(R.string.top_oneshot_download_file_error), null);
          return;
                }
                CommonUtil.showPdfInModalView(getActivity().getSupportFragmentManager(), content.getFile().getAbsolutePath(), true, content.getName());
            }
     });

  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.registration_complete_fragment_layout, container, false);
    unbinder = ButterKnife.bind(this, view);




    // Must run after binding because it adds rows to filesContainer; each view creation rebuilds
    // every row into the freshly inflated container.
    createFileSection();
    return view;
  }

  private void createFileSection() {

    for (final OneShotIssueAndSignResponse.Document document : registrationViewModel.getOneShotIssueAndSignResponse().getEnrollment().getDocuments()) {

      TextView discipline = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.registration_discipline_layout, filesContainer, false);
      discipline.setText(document.getName());

      discipline.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // The final loop variable is captured per row, so each row requests its own URL and
          // name.
          registrationViewModel.getContent(document.getUrl(), document.getName());
        }
      });
      filesContainer.addView(discipline);
    }
  }

  @OnClick(R.id.finishButton) public void close(View view){
    getActivity().finish();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound views through the binding; calling it twice throws, so it runs once per
    // view creation.
    unbinder.unbind();
  }
}
