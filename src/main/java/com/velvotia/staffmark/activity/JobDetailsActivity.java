/*
 * Shows one job request to a worker: its status, details, map location and the assigned
 * interpreter's name and photo, with options to call or text that person and to cancel the job.
 * onCreate takes the request from the intent, or fetches it by a notification id.
 * initUserInterface then fills the views, and getProviderProfileInfo loads the profile that
 * updateProfileData shows. The request and interpreter fields are shared by every later step: call
 * and SMS dial the interpreter's stored phone, and the cancel flow reads the request. Cancelling
 * runs a confirmation dialog, then an attribute lookup, then an optional comment dialog, then the
 * cancel call.
 */
package com.velvotia.staffmark.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velvotia.serveturelibrary.accessories.BaseActivity;
import com.velvotia.serveturelibrary.activity.ProfileActivity;
import com.velvotia.serveturelibrary.model.Attribute;
import com.velvotia.serveturelibrary.model.Interpreter;
import com.velvotia.serveturelibrary.model.Provider;
import com.velvotia.serveturelibrary.model.RealmAttribute;
import com.velvotia.serveturelibrary.model.RealmAttributeList;
import com.velvotia.serveturelibrary.model.Request;
import com.velvotia.serveturelibrary.model.ServerModelRequest;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.response.AttributeListResponse;
import com.velvotia.serveturelibrary.model.response.ProfileInfoResponse;
import com.velvotia.serveturelibrary.model.serverRequest.ServiceRequestCompletion;
import com.velvotia.serveturelibrary.requester.fragment.RequestMapFragment;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.AppName;
import com.velvotia.serveturelibrary.util.AppNameKt;
import com.velvotia.serveturelibrary.util.ColorUtil;
import com.velvotia.serveturelibrary.util.LanguageManager;
import com.velvotia.serveturelibrary.util.ModelUtil;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;
import com.velvotia.staffmark.R;
import com.velvotia.staffmark.databinding.JobDetailsBinding;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobDetailsActivity extends BaseActivity {

   /**
    * Passed to requestPermissions and matched again in onRequestPermissionsResult, so it must
    * differ from any other request code this activity uses.
    */
   public static final int CALL_PERMISSION_REQUEST = 200;

   private final String TAG = JobDetailsActivity.class.getSimpleName();
   private RequestMapFragment mapFragment;
   private JobDetailsBinding binding;
   private String providerPhotoUrl = null;
   /**
    * Set from the intent extra or from the fetched details. The cancel flow reads it without a
    * null check, and that flow is only reachable through the listener that initUserInterface sets
    * once a request exists.
    */
   private Request request;
   /**
    * Starts as an empty Interpreter so the setters in initUserInterface and updateProfileData have
    * an object even when no "interpreter" extra was passed.
    */
   private Interpreter interpreter;
   /**
    * Holds the Rx subscriptions of the cancel flow so onDestroy can dispose them before their
    * callbacks touch a destroyed activity.
    */
   private CompositeDisposable subscriptions = new CompositeDisposable();


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      binding = JobDetailsBinding.inflate(getLayoutInflater());
      setContentView(binding.getRoot());

      binding.toolbar.setTitle(LanguageManager.getInstance().getString("provider_job_details_title"));
      binding.toolbar.setContentDescription(LanguageManager.getInstance().getString("provider_job_details_title"));
      binding.toolbar.setNavigationIcon(R.drawable.ic_navigate_before_white_24dp);
      binding.toolbar.setNavigationContentDescription(R.string.back_button_title);
      binding.toolbar.setNavigationOnClickListener(view -> finish());
      binding.jobDetailsProfileImage.setClickable(true);
      binding.jobDetailsContact.setText(LanguageManager.getInstance().getString("contact_button"));
      binding.jobDetailsContact.setBackgroundColor(ColorUtil.getPrimaryColor());

      // Looked up from the inflated layout; initUserInterface later gives it the request's
      // location.
      mapFragment = (RequestMapFragment) getSupportFragmentManager().findFragmentById(R.id.job_details_map);
      interpreter = new Interpreter();
      // The contact button is made visible only for this app name; otherwise it keeps the
      // visibility set in the layout.
      if (AppNameKt.appIsOneOf(AppName.staffmark)) {
         binding.jobDetailsContact.setVisibility(View.VISIBLE);
      }

      request = getIntent().getParcelableExtra("request");
      providerPhotoUrl = getIntent().getStringExtra("provider_photo");
      if (getIntent().hasExtra("interpreter")) {
         interpreter = getIntent().getParcelableExtra("interpreter");
      }
      // No "request" extra means the screen was opened from a notification, so the request is
      // fetched by id; a missing id defaults to 0.
      if (request == null) {
         int requestId = getIntent().getIntExtra("id_from_notification", 0);
         updateRequestData(requestId);
      } else {
         initUserInterface(request);
         // The interpreter id comes from the "interpreter" extra if one was passed, or else from
         // the empty Interpreter made above.
         getProviderProfileInfo(request.getRequestId(), interpreter.getInterpreterId());
      }
   }

   /**
    * Both loading-bar overrides do nothing; this screen shows progress with showSpinner and
    * hideSpinner instead.
    */
   @Override
   public void showLoadingBar() {
   }

   @Override
   public void hideLoadingBar() {
   }

   @Override
   protected void onDestroy() {
      // clear disposes every pending cancel-flow subscription but leaves the container usable.
      subscriptions.clear();
      super.onDestroy();
   }

   private void showSpinner() {
      // INVISIBLE rather than GONE keeps the content's space in the layout while the progress view
      // shows.
      binding.lyContent.setVisibility(View.INVISIBLE);
      binding.jobDetailsProgress.setVisibility(View.VISIBLE);
   }

   private void hideSpinner() {
      binding.lyContent.setVisibility(View.VISIBLE);
      binding.jobDetailsProgress.setVisibility(View.INVISIBLE);
   }

   /**
    * Fetches the request by id. On success it stores the request and builds the UI. A request with
    * no interpreter is handed to RequesterJobDetailsActivity and this screen finishes; otherwise
    * the interpreter's profile is loaded.
    */
   private void updateRequestData(int requestId) {
      showSpinner();
      Server.getInstance().getRequestDetails(UserAuth.getAuthToken(this), ModelUtil.getMapBody(requestId)).enqueue(new Callback<ServerModelRequest>() {
         @Override
         public void onResponse(Call<ServerModelRequest> call, Response<ServerModelRequest> response) {
            if (response.isSuccessful()) {
               // A response that is not successful leaves the spinner shown.
               hideSpinner();
               Request requestData = response.body().createRequest();
               request = requestData;
               initUserInterface(requestData);
               if (requestData.getInterpreter() == null) {
                  Intent intent = new Intent(JobDetailsActivity.this, RequesterJobDetailsActivity.class);
                  intent.putExtra("request", requestData);
                  startActivity(intent);
                  finish();
               } else {
                  // Copying the id into the shared interpreter lets the profile-image click pass
                  // it on to ProfileActivity.
                  interpreter.setId(requestData.getInterpreter().getInterpreterId());
                  getProviderProfileInfo(requestData.getRequestId(), requestData.getInterpreter().getInterpreterId());
               }
            } else {
               Toast.makeText(JobDetailsActivity.this, "Could not load request details", Toast.LENGTH_LONG).show();
            }
         }

         @Override
         public void onFailure(Call<ServerModelRequest> call, Throwable t) {
            hideSpinner();
            Toast.makeText(JobDetailsActivity.this, "Could not load request details", Toast.LENGTH_LONG).show();
         }
      });
   }

   /**
    * Builds the profile query and treats a negative id as absent: request_id is sent only when
    * requestId is zero or more, and interpreterId replaces the user_id entry only when it is zero
    * or more.
    */
   private void getProviderProfileInfo(int requestId, int interpreterId) {
      HashMap<String, Integer> params = new HashMap<>();
      params.put("user_id", requestId);
      if (interpreterId >= 0) {
         params.put("user_id", interpreterId);
      }
      if (requestId >= 0) {
         params.put("request_id", requestId);
      }
      Server.getInstance().getProfileInfo(UserAuth.getAuthToken(this), params).enqueue(new Callback<ProfileInfoResponse>() {
         @Override
         public void onResponse(Call<ProfileInfoResponse> call, Response<ProfileInfoResponse> response) {
            // Unsuccessful responses and failures are ignored, so the name and photo views keep
            // whatever they showed before.
            if (response.isSuccessful()) {
               UserProfile profile = UserProfile.createFromProfileInfoResponse(response.body());
               updateProfileData(profile);
            }
         }

         @Override
         public void onFailure(Call<ProfileInfoResponse> call, Throwable t) {

         }
      });
   }

   /**
    * The phone stored here is the number that callProvider and sendSMS use. The name is first and
    * last joined by one space, and the photo path is appended to RESOURCE_BASE, with the
    * placeholder shown while it loads.
    */
   private void updateProfileData(UserProfile provider) {
      interpreter.setPhoneNumber(provider.getPhone());
      binding.jobDetailsProviderName.setText(provider.getFirstName() + " " + provider.getLastName());
      Picasso.get().load(Server.RESOURCE_BASE + provider.getProfilePhoto()).placeholder(R.drawable.ic_missing_photo).into(binding.jobDetailsProfileImage);
   }

   private void initUserInterface(Request request) {
      // Only the first provider in the list is used; its name becomes the title of the contact
      // popup.
      if (request.getProviderList() != null && request.getProviderList().size() > 0) {
         Provider provider = (Provider) request.getProviderList().get(0);
         interpreter.setName(provider.getName());
         interpreter.setPhoneNumber(provider.getProfilePicture());
      }
      // Status 2 shows the hired state with a cancel action. Status 1 gets the same, and then the
      // block below also sets it active, so active is applied last. Status 5 shows complete, and
      // any other status leaves the status view untouched.
      if (request.getStatusType() == 2 || request.getStatusType() == 1) {
         binding.jobDetailsRequestStatusView.setStatusInterpreterHired(request.getJobPosition());
         binding.jobDetailsRequestStatusView.setActionButtonListener(view -> cancelRequest());
      } else if (request.getStatusType() == 5) {
         // Complete
         binding.jobDetailsRequestStatusView.setStatusComplete();
      }

      if (request.getStatusType() == 1) {
         // Active
         binding.jobDetailsRequestStatusView.setStatusActive();
      }

      binding.jobDetailsRequestStatusView.setRequestType(request.getWhenType());
      binding.jobDetailsView.populateRequestDetails(request);
      // Only null hides these containers; an empty list still shows the container with an empty
      // string. Special instructions are hidden when null or empty.
      if (request.getSpecialties() == null) {
         binding.jobDetailsSpecialitesContainer.setVisibility(View.GONE);
      } else {
         binding.jobDetailsSpecialties.setText(ViewUtil.createCommaSeparatedString(request.getSpecialties()));
      }

      if (request.getVaccinations() == null) {
         binding.jobDetailsVaccinationsContainer.setVisibility(View.GONE);
      } else {
         binding.jobDetailsVaccinations.setText(ViewUtil.createCommaSeparatedString(request.getVaccinations()));
      }
      if (request.getSpecialInstructions() == null || request.getSpecialInstructions().isEmpty()) {
         binding.jobDetailsSpecialInstructionsContainer.setVisibility(View.GONE);
      } else {
         binding.jobDetailsInstructions.setText(request.getSpecialInstructions());
      }

      mapFragment.setRequestLocation(request.getLatLng());
      // The listener captures this request object, so a later change to the field does not change
      // the id it sends.
      setProfilePictureOnClickListener(request);
      // The popup is titled with the interpreter name at click time and routes its call and text
      // choices to callProvider and sendSMS.
      binding.jobDetailsContact.setOnClickListener((view) -> {
         ViewUtil.showContactPopupWindow(view, interpreter.getName(), null, new ViewUtil.ContactPopupListener() {
            @Override
            public void onCallClicked() {
               callProvider();
            }

            @Override
            public void onTextClicked() {
               sendSMS();
            }
         });
      });
   }

   private void setProfilePictureOnClickListener(Request request) {
      binding.jobDetailsProfileImage.setOnClickListener((view) -> {
         Intent intent = new Intent(this, ProfileActivity.class);
         // The interpreter is read when the image is clicked, so it carries whatever id and phone
         // were stored by then.
         intent.putExtra("interpreter", interpreter);
         intent.putExtra("request_id", request.getRequestId());
         startActivity(intent);
      });
   }

   /**
    * An sms: URI with ACTION_VIEW opens a messaging app and needs no runtime permission, unlike
    * the call path.
    */
   private void sendSMS() {
      if (interpreter != null && interpreter.hasPhoneNumber()) {
         startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + interpreter.getPhoneNumber())));
      } else {
         Toast.makeText(this, "No Phone Number for this Worker", Toast.LENGTH_LONG).show();
      }
   }


   /**
    * ACTION_CALL dials directly and needs CALL_PHONE. Without it, the permission is requested and
    * onRequestPermissionsResult calls this method again once it is granted.
    */
   private void callProvider() {
      if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
         if (interpreter != null && interpreter.hasPhoneNumber()) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + interpreter.getPhoneNumber()));
            startActivity(intent);
         } else {
            Toast.makeText(this, "No Phone Number for this Worker", Toast.LENGTH_LONG).show();
         }
      } else {
         requestCallPermission();
      }
   }

   private void requestCallPermission() {

      if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
         // When a rationale would be shown, this path sends the user to the app's settings page
         // instead of showing the system prompt again.
         if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
            showAppSettings();
         } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, CALL_PERMISSION_REQUEST);
         }
      }


   }

   @Override
   public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      switch (requestCode) {
         case CALL_PERMISSION_REQUEST: {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

               // Calling again now passes the permission check and goes straight to the
               // phone-number check.
               callProvider();

            } else {
               if (permissions.length > 0 && !shouldShowRequestPermissionRationale(permissions[0])) {
                  // User selected the Never Ask Again option, so the permission has to be changed in app settings
                  showAppSettings();
               }
            }
         }
      }
   }


   /**
    * Opens the system details page for this app's own package, where the call permission can be
    * switched on by hand.
    */
   private void showAppSettings() {
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", getPackageName(), null);
      intent.setData(uri);
      startActivityForResult(intent, 667);
   }

   /**
    * Only the positive button moves on, to checkCancelReason; "No" just closes the dialog and
    * leaves the job as it is.
    */
   private void cancelRequest() {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle("Cancel Job");
      builder.setMessage("Are you sure you want to cancel this job?");
      builder.setNegativeButton("No", (dialog, which) -> {
         dialog.dismiss();
      });
      builder.setPositiveButton("Cancel Job", (dialog, which) -> {
         checkCancelReason();
      });
      builder.create().show();
   }

   /**
    * Scans every attribute and returns true at the first one named requester_cancel_comments that
    * is flagged required; an empty list gives false.
    */
   private Boolean isCancelCommentRequired(AttributeListResponse response) {
      for (Attribute attribute : response.getAttributeList()) {
         if (attribute.getName().equals("requester_cancel_comments") && attribute.isRequired()) return true;
      }
      return false;
   }

   /**
    * The same name with the display flag decides whether a comment dialog is shown at all, while
    * isCancelCommentRequired decides whether a comment must be typed.
    */
   private Boolean checkCancelReasonAttribute(AttributeListResponse response) {
      for (Attribute attribute : response.getAttributeList()) {
         if (attribute.getName().equals("requester_cancel_comments") && attribute.isDisplay())
            return true;
      }
      return false;
   }

   /**
    * Supplies the location text for the cancel dialog body.
    */
   private String getSelectedLocation() {
      return request.getActionAttributes().getAttributeById(5).getValueLocation().getName();
   }


   /**
    * Fetches the attribute set before cancelling. A displayable comment attribute leads to the
    * comment dialog; otherwise the job is cancelled with an empty comment.
    */
   private void checkCancelReason() {
      RealmAttributeList realmAttributeList = new RealmAttributeList(Arrays.asList(
              new RealmAttribute(12)
      ));

      Disposable sub = Server.getInstance().getRealmAttributes(UserAuth.getAuthToken(this), realmAttributeList).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(response -> {
                         // An unsuccessful response does nothing, with no message and no cancel;
                         // only a thrown error shows the toast.
                         if (response.isSuccess()) {
                            if (checkCancelReasonAttribute(response)) {
                               showCommentCancelDialog(isCancelCommentRequired(response));
                            } else {
                               cancelRequest("");
                            }
                         }
                      },
                      throwable -> Toast.makeText(JobDetailsActivity.this, "Could not cancel job", Toast.LENGTH_LONG).show()
              );
      subscriptions.add(sub);
   }

   private void showCommentCancelDialog(Boolean isCommentRequired) {
      String location = getSelectedLocation();
      // Joins date and time with a comma and a space, for example date "D" and time "T" give "D,
      // T", which fills the message template with the location and position.
      String timeDate = request.getRequestDateString() + ", " + request.getRequestTime();
      String position = request.getJobPosition();
      String title = LanguageManager.getInstance().getString(R.string.alert_popup_warning_title);
      String body = LanguageManager.getInstance().getString(R.string.provider_job_details_cancelling_message, location, timeDate, position);
      String ok = LanguageManager.getInstance().getString(R.string.alert_popup_OK);
      String cancel = LanguageManager.getInstance().getString(R.string.alert_popup_cancel);


      ViewUtil.showAlertDialogWithInputField(title, body, ok, cancel, new ViewUtil.DialogCommentListener() {
         @Override
         public void onOkClickedWithComment(String comment) {
            cancelRequest(comment);
         }

         @Override
         public void onCancelClicked() {

         }
      }, this, false, 1, LanguageManager.getInstance().getString(R.string.cancel_reason_button), isCommentRequired);
   }

   /**
    * cancelComment must not be null because isEmpty is called on it. An empty string, as
    * checkCancelReason passes, sends the cancellation without a comment field.
    */
   private void cancelRequest(String cancelComment) {

      ServiceRequestCompletion requestCancel = new ServiceRequestCompletion();
      requestCancel.setCancelled();
      requestCancel.setRequestId(request.getRequestId());
      if (!cancelComment.isEmpty()) {
         requestCancel.setCancelComment(cancelComment);
      }
      Disposable sub = Server.getInstance().completeServiceRequest(UserAuth.getAuthToken(this), requestCancel)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(response -> {
                         if (response.isSuccessful()) {
                            Log.d(TAG, "Request Canceled with id:" + request.getRequestId());
                            // On success the screen closes as if Back were pressed; an
                            // unsuccessful response leaves it open with no message.
                            onBackPressed();
                         }
                      },
                      throwable -> {
                         throwable.printStackTrace();
                         Toast.makeText(JobDetailsActivity.this, "Could not cancel job", Toast.LENGTH_LONG).show();
                      });
      subscriptions.add(sub);
   }

}
