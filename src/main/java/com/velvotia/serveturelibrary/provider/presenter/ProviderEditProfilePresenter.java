/*
 * Gathers a provider's profile edits into a UserProfileDiff and sends them to the server as a
 * patch. The constructor wires the dynamic field fragment, takes a snapshot of the starting
 * dynamic fields and starts a registration-info request. On save, a pending resume change is
 * uploaded first, and only on success is its file key added and callUpdateProfile run; otherwise
 * callUpdateProfile runs directly. callUpdateProfile builds the diff from dynamic fields that
 * differ from the snapshot and from view ids recorded by setChangedView, then posts it. A picked
 * place is reverse-geocoded into an Address stored on the diff, and test-mode switching signs out
 * and restarts the app.
 */
package com.velvotia.serveturelibrary.provider.presenter;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;

import com.google.android.gms.common.api.Status;
import com.google.android.libraries.places.api.model.Place;
import com.velvotia.serveturelibrary.accessories.Presenter;
import com.velvotia.serveturelibrary.common.registration.ContentUriRequestBody;
import com.velvotia.serveturelibrary.dynamic.fragment.DynamicFieldFragment;
import com.velvotia.serveturelibrary.dynamic.model.DynamicFieldManager;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.DynamicField;
import com.velvotia.serveturelibrary.dynamic.model.dynamicFields.FileUploadDynamicField;
import com.velvotia.serveturelibrary.model.UserProfile;
import com.velvotia.serveturelibrary.model.response.BaseResponse;
import com.velvotia.serveturelibrary.model.response.RegistrationInfoResponse;
import com.velvotia.serveturelibrary.model.serverRequest.UserProfileDiff;
import com.velvotia.serveturelibrary.model.serverRequest.UserType;
import com.velvotia.serveturelibrary.provider.model.EditProfileDynamicFieldController;
import com.velvotia.serveturelibrary.server.Server;
import com.velvotia.serveturelibrary.util.Config;
import com.velvotia.serveturelibrary.util.DataManager;
import com.velvotia.serveturelibrary.util.UserAuth;
import com.velvotia.serveturelibrary.util.ViewUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ProviderEditProfilePresenter looks after the UserProfileDiff which will
 * create the patch to be sent to the server.
 */
public class ProviderEditProfilePresenter extends Presenter<IProviderEditProfileScreen, Void> {

    /**
     * Its professional dynamic fields feed the fragment's manager and are compared against the
     * constructor's snapshot on each save.
     */
    private final UserProfile userProfile;
    /**
     * Built from the screen context and default locale; only getCityDetailsByCoordinates uses it.
     */
    private final Geocoder mGeocoder;

    private DynamicFieldFragment dynamicFieldFragment;
    /**
     * Not final because createUserProfileDiff replaces it with whatever instance the screen
     * returns for each changed view.
     */
    private UserProfileDiff userProfileDiff;
    /**
     * Holds the starting field values that fieldChanged compares against.
     */
    private EditProfileDynamicFieldController editProfileDynamicFieldController;
    //holds ids of views whose values may have changed
    private HashMap<Integer, Boolean> changedViews;

    public ProviderEditProfilePresenter(IProviderEditProfileScreen screen, UserProfile userProfile, UserProfileDiff userProfileDiff, DynamicFieldFragment dynamicFieldFragment, boolean updateRadiusCount) {
        super(screen, null);
        this.userProfile = userProfile;
        this.userProfileDiff = userProfileDiff;
        userProfileDiff.setPresenter(this);
        this.dynamicFieldFragment = dynamicFieldFragment;
        mGeocoder = new Geocoder(screen.getContext(), Locale.getDefault());
        DynamicFieldManager manager = new DynamicFieldManager(screen.getContext(), userProfile.getProfessionalDynamicFields(), true);
        manager.setRadiusDisplayAsCount(updateRadiusCount);
        this.dynamicFieldFragment.setDynamicFieldManager(manager);
        this.dynamicFieldFragment.setListener(new DynamicFieldFragment.DynamicFragmentListener() {
            @Override
            public void setUriItem(Uri uri, String name, int type) {
                // A file picked in the fragment is recorded on the diff as a resume change, which
                // saveProfileData checks; the type argument is not used.
                ProviderEditProfilePresenter.this.userProfileDiff.changeResume(uri, name);
            }

            @Override
            public void getS3AbsoluteUrl(String url) {

            }

            @Override
            public void showMessage(String message) {
                screen.showAlertDialog(message);
            }

            @Override
            public void removeFile(int position) {
                // The position is ignored, so any removal clears the single pending resume.
                ProviderEditProfilePresenter.this.userProfileDiff.removeResume();
            }
        });

        //keep track of Dynamic Fields to determine if they were edited
        editProfileDynamicFieldController = new EditProfileDynamicFieldController();
        // The snapshot must be taken here, before the user edits anything, or edited fields would
        // compare equal to themselves and never reach the diff.
        editProfileDynamicFieldController.saveInitialFields(userProfile.getProfessionalDynamicFields());

        // Only the keys are read; the stored value is always true.
        changedViews = new HashMap<>();

        // The request is asynchronous, so registration info reaches the screen through
        // onRegInfoLoaded some time after construction.
        getRegInfo();
    }

    public void navigateBack(){ screen.close(); }

    public void changeTestMode() {
        // The current stored mode is shown so the dialog can offer switching to the other one.
        boolean testMode = UserAuth.isTestMode(screen.getContext());
        screen.showTestModeChangerDialog(testMode);
    }

    private void checkGenderAttribute(ArrayList<DynamicField> dynamicFields) {
        for (DynamicField dynamicField:dynamicFields ){
            if (dynamicField.getName().equals("gender")){
                screen.showGender();
            }
        }
    }


    /**
     * The new mode is the opposite of isTestMode. Every path signs out and restarts the app, but
     * only a successful logout also stores the new mode through UserAuth.setTestMode; other
     * outcomes switch only Server's mode.
     */
    public void signOutAndChangeTestMode(boolean isTestMode) {
        Call<BaseResponse> call = Server.getInstance().logout(UserAuth.getAuthToken(screen.getContext()), "");

        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    Server.setTestMode(!isTestMode);
                    UserAuth.setTestMode(screen.getContext(), !isTestMode);
                    UserAuth.signOut(screen.getContext());
                } else {
                    Server.setTestMode(!isTestMode);
                    UserAuth.signOut(screen.getContext());
                }
                screen.restartApp();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Server.setTestMode(!isTestMode);
                UserAuth.signOut(screen.getContext());
                screen.restartApp();
            }
        });
    }

    /**
     * attempt to save profile changes remotely
     */
    public void saveProfileData() {
        // A resume change goes through the upload first because the profile update needs the file
        // key the upload returns.
        if (userProfileDiff.hasResumeChange()){
            uploadResume();
        } else {
            callUpdateProfile();
        }

    }


    private void callUpdateProfile(){
        createUserProfileDiff();
        Uri uri = userProfileDiff.getNewImageUri();
        if (uri != null) {
            // The new image uri is handed to DataManager before the request, whatever its outcome.
            DataManager.setNewProfileImageUri(uri);
        }

        screen.showLoadingBar();
        Call<BaseResponse> call = Server.getInstance().setProfileInfo(UserAuth.getAuthToken(screen.getContext()), userProfileDiff);


        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                screen.hideLoadingBar();

                // A successful HTTP response can still carry a failed body; that case shows the
                // body message only when it is non-null, and HTTP errors show the raw error body
                // text.
                if (response.isSuccessful()) {
                    if (response.body().isSuccess()) {
                        // The encoded image is dropped from the diff before the diff is handed
                        // back as the screen result under "profile_diff".
                        userProfileDiff.purgeProfileBase64String();
                        screen.updateProfilePhoto(userProfile.getProfilePhoto());
                        screen.setResultAndClose("profile_diff", userProfileDiff);
                    } else {
                        if (response.body().getMessage() != null){
                            ViewUtil.showTempErrorDialog(screen.getContext(), response.body().getMessage());}
                    }
                } else {
                    if (response.errorBody() != null){
                        try {
                            ViewUtil.showTempErrorDialog(screen.getContext(), response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }}
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                screen.hideLoadingBar();
                // Network failures hide the loading bar and show the throwable's message; the diff
                // keeps its accumulated changes.
                ViewUtil.showTempErrorDialog(screen.getContext(), t.getMessage());
            }
        });
    }

    private void uploadResume(){
        // Checked again so a call with no pending change does nothing.
        if (userProfileDiff.hasResumeChange()){
            // The pair holds the file name first and the content uri second.
            Uri fileUri = userProfileDiff.file.second;
            String fileName = userProfileDiff.file.first;

            ContentUriRequestBody requestBodyUser = new ContentUriRequestBody(screen.getContext().getContentResolver(), fileUri);
            // The resolver-backed body is sent as the multipart form field "file" under the picked
            // name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName, requestBodyUser);

            // The upload runs on the io scheduler and its result is handled on the main thread, so
            // screen calls below are on the UI thread.
            Server.getInstance().uploadResume(UserAuth.getAuthToken(screen.getContext()), part)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        if (response.isSuccessful()) {
                            userProfileDiff.addFileAttribute(response.body().getFileKey());
                            callUpdateProfile();
                        } else {
                            // On a failed upload the profile update is not sent at all, so other
                            // edits wait for the next save.
                            ViewUtil.showTempErrorDialog(screen.getContext(), response.message());
                        }
                    }, error -> {
                        error.printStackTrace();
                        ViewUtil.showTempErrorDialog(screen.getContext(), error.getMessage());
                    });
        }

    }


    /**
     * updates UserProfileDiff with changed Dynamic Fields, and
     * pre-defined and custom field values
     */
    private UserProfileDiff createUserProfileDiff() {

        // The list is cleared and refilled from a HashSet, so entries equal by DynamicField's
        // equals and hashCode collapse into one, and the order becomes the set's iteration order.
        List<DynamicField> updatedDynamicFieldList = userProfile.getProfessionalDynamicFields();

        //removing duplicates from updatedDynamicFieldList
        Set<DynamicField> resultSetToRemoveDuplicates = new HashSet<>();
        resultSetToRemoveDuplicates.addAll(updatedDynamicFieldList);
        updatedDynamicFieldList.clear();
        updatedDynamicFieldList.addAll(resultSetToRemoveDuplicates);

        for (DynamicField df : userProfile.getProfessionalDynamicFields()) {
            // File upload fields are skipped because the resume reaches the diff through
            // uploadResume and addFileAttribute.
            if (!(df instanceof FileUploadDynamicField)) {
                // Only a field whose value differs from the snapshot is added, keyed by its name
                // with its resolved value.
                if (editProfileDynamicFieldController.fieldChanged(df)) {
                    userProfileDiff.addAttribute(df.getResolvedValue(), df.getName());
                }
            }
        }

        //check if user has changed some of the pre-defined field values
        for (Integer viewID : changedViews.keySet()) {
            // The screen reads each recorded view and writes its resolved value into the diff it
            // returns.
            userProfileDiff = screen.createResolvedItemFromViewId(userProfileDiff, userProfile, viewID);
        }

        return userProfileDiff;
    }

    public void changePhoto(){
        screen.startImageHandling();
    }


    public void setProfileImageAttribute(Uri uri) {
        userProfileDiff.addProfileImageAttribute(uri);
    }

    /**
     * Putting the same id twice keeps one key, so each view is resolved once per save; keys are
     * never removed, so a marked view is resolved again on every later save.
     */
    public void setChangedView(int viewId) {
        changedViews.put(viewId, true);
    }


    public UserProfileDiff getUserProfileDiff() {
        return userProfileDiff;
    }


    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void addProfileListAttribute(String viewName, int viewId) {
        userProfileDiff.addProfileSingleListAttribute(viewName, viewId);
    }

    public boolean genderSelected(int id) {
        // Selection state lives in the screen; the presenter keeps none of its own for these
        // checks.
        return screen.isGenderSelected(id);
    }

    public boolean emailSelected(int id) {
        return screen.isEmailSelected(id);
    }

    public boolean accountSelected(int id) {
        return screen.isAccountSelected(id);
    }

    public boolean textSelected(int id) {
        return screen.isTextSelected(id);
    }

    public boolean bothSelected(int id) {
        return screen.isBothSelected(id);
    }

    public void onPlaceSelected(Place place){
        try {
            // A geocoder IOException is only printed, leaving the diff and the screen unchanged.
            Address address = getCityDetailsByCoordinates(place.getLatLng().latitude, place.getLatLng().longitude);
            // The address is null when the geocoder found nothing, and that null is still stored
            // and passed to the screen.
            userProfileDiff.setSelectedAddress(address);
            screen.setSelectedAddress(place, address);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onPlaceSelectedError(Status status){
        ViewUtil.showTempErrorDialog(screen.getContext(),status.getStatusMessage());
    }

    private Address getCityDetailsByCoordinates(double lat, double lng) throws IOException {

        // Asks for up to 50 results so that a locality can be borrowed from a later result when
        // the first lacks one.
        List<Address> addresses = mGeocoder.getFromLocation(lat, lng, 50);


        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        // The first result is returned after its locality is overwritten in place. For example,
        // with results A (no locality) and B (locality "X"), A is returned with locality "X"; if
        // no result has a locality, A is returned as it is.
        Address addressGuess = addresses.get(0);
        // Take the first known locality into the first address
        for (Address address : addresses) {
            String cityDetail = address.getLocality();
            if (cityDetail != null) {
                addressGuess.setLocality(cityDetail);
                break;
            }
        }

        return addressGuess;
    }

    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding lets file picks reach the fragment, whose listener then records them on the
        // diff.
        dynamicFieldFragment.onActivityResult(requestCode, resultCode, data);
    }

    private void getRegInfo() {
        HashMap<String, String> params = new HashMap<>();

        // Without a selected marketplace the request goes out with no parameters.
        if (Config.getInstance().getSelectedMarketplace() != null) {
            params.put("user_type", "" + new UserType().userType);
            params.put("market_place_id", "" + Config.getInstance().getSelectedMarketplace().getID());
        }

        Call<RegistrationInfoResponse> call = Server.getInstance().getRegInfo(params);
        call.enqueue(new Callback<RegistrationInfoResponse>() {
            @Override
            public void onResponse(Call<RegistrationInfoResponse> call, Response<RegistrationInfoResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Registration info reaches the screen only for a successful response with
                        // a body; an HTTP error gives the screen nothing.
                        screen.onRegInfoLoaded(response.body().getRegistrationInfo());
                    }
                }
            }

            @Override
            public void onFailure(Call<RegistrationInfoResponse> call, Throwable t) {
                // On failure only the cause's stack trace is printed, and nothing at all when
                // there is no cause.
                if (t.getCause() != null) {
                    t.getCause().printStackTrace();
                }
            }
        });
    }
}
