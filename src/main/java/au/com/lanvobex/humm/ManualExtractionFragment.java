/*
 * Fragment that shows an image in a rotatable editor so the user can rotate it and submit the
 * result. onCreateView inflates the layout, wires the submit and both rotate buttons to one click
 * listener, and adds a RotatableImageView centred in the preview frame as boundsEditor.
 * onActivityCreated builds a job and a main-dispatcher context, mainScope, and launches
 * SetImageCoroutine with the image path, URI and crop flag from the arguments. Submit launches
 * ManualExtractionSubmitCoroutine in that same scope. onStop cancels the scope's running children
 * and dismisses any progress dialog, while onDestroyView clears the editor.
 */
package au.com.lanvobex.humm;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.MainCoroutineDispatcher;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.shophumm.R;

public final class ManualExtractionFragment extends Fragment {
    /**
     * Static, so it outlives any single fragment instance.
     */
    public static Bitmap sharedBitmap;
    public static final ManualExtractionFragment NONE = null;
    public static final String TAG;
    /**
     * Null before onCreateView and after onDestroyView, which is why the rotate handlers check it
     * first.
     */
    public RotatableView boundsEditor;
    public ProgressDialog progressDialog;
    public OnImageEditedListener listener;
    /**
     * job and mainScope are set only in onActivityCreated; submit clicks and onStop throw if
     * mainScope is still null, so they rely on that method having run.
     */
    public CompletableJob job;
    public CoroutineContext mainScope;
    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            Intrinsics.checkExpressionValueIsNotNull(view, "");
            int id = view.getId();
            if(id == R.id.btnRotateLeft) {
                RotatableView editor = boundsEditor;
                if(editor != null) {
                    editor.rotateLeft();
                }
            } else if(id == R.id.btnRotateRight) {
                RotatableView editor = boundsEditor;
                if(editor != null) {
                    editor.rotateRight();
                }
            } else if(id == R.id.btnSubmit) {
                ManualExtractionFragment fragment = ManualExtractionFragment.this;
                CoroutineContext scope = fragment.mainScope;
                if(scope == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainScope");
                    throw null;
                }
                // Launched in mainScope, so onStop cancels this submission along with any other
                // running child.
                HummExtensionsKt.launchTask(HummExtensionsKt.newCoroutineScope(scope), new ManualExtractionSubmitCoroutine(fragment, null));
            }
        }
    };

    static {
        String simpleName = ManualExtractionFragment.class.getSimpleName();
        Intrinsics.checkExpressionValueIsNotNull(simpleName, "ManualExtractionFragment::class.java.simpleName");
        TAG = simpleName;
    }

    /**
     * Any existing dialog is dismissed first, so two never stack. A new non-cancelable,
     * indeterminate dialog is built only while the activity is not finishing; if it is finishing,
     * the field stays null and nothing is shown.
     */
    public static final void showProgressDialog(ManualExtractionFragment fragment, String message) {
        ProgressDialog localProgressDialog = fragment.progressDialog;
        if(localProgressDialog != null) {
            localProgressDialog.dismiss();
            fragment.progressDialog = null;
        }

        Activity activity = fragment.getActivity();
        if(activity != null) {
            Intrinsics.checkExpressionValueIsNotNull(activity, "");
            if(!activity.isFinishing()) {
                localProgressDialog = new ProgressDialog(fragment.getActivity());
                localProgressDialog.setCancelable(false);
                localProgressDialog.setMessage(message);
                localProgressDialog.setTitle("");
                localProgressDialog.setIndeterminate(true);
                fragment.progressDialog = localProgressDialog;
            }

            // Re-read because the field is still null when the activity was finishing and no
            // dialog was built.
            localProgressDialog = fragment.progressDialog;
            if(localProgressDialog != null) {
                localProgressDialog.show();
            }
        }
    }

    /**
     * Copies args into a new Bundle, so later puts or removes on the caller's bundle do not change
     * the fragment's arguments.
     */
    public static final ManualExtractionFragment getInstance(Bundle args) {
        ManualExtractionFragment manualExtractionFragment = new ManualExtractionFragment();
        manualExtractionFragment.setArguments(new Bundle(args));
        return manualExtractionFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CompletableJob createdJob = HummExtensionsKt.newJob(null);
        this.job = createdJob;
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        if(createdJob == null) {
            Intrinsics.throwUninitializedPropertyAccessException("job");
            throw null;
        }
        // Combining the main dispatcher with this fragment's own job lets onStop cancel just the
        // coroutines started here.
        this.mainScope = mainDispatcher.plus(createdJob);
        Bundle args = getArguments();
        // Missing arguments are a hard failure; getInstance always supplies a bundle.
        if(args == null) {
            throw new RuntimeException("Required arguments not passed");
        } else {
            String imagePath = args.getString(ManualExtractionArguments.imagePath);
            Uri imageUri = (Uri) args.getParcelable(ManualExtractionArguments.imageUri);
            // extraCrop defaults to true when the key is absent.
            boolean extraCrop = args.getBoolean(ManualExtractionArguments.extraCrop, true);
            CoroutineContext scope = this.mainScope;
            if(scope == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainScope");
                throw null;
            }
            HummExtensionsKt.launchTask(HummExtensionsKt.newCoroutineScope(scope), new SetImageCoroutine(this, imagePath, imageUri, extraCrop, null));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(inflater == null) {
            Intrinsics.throwParameterIsNullException("inflater");
            throw null;
        }
        View root = inflater.inflate(R.layout.fragment_bounds_editor, container, false);
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        TextView submitButton = (TextView) root.findViewById(R.id.btnSubmit);
        submitButton.setText(HummExtensionsKt.getStringValue(this, R.string.MJCS_extraction_finish));
        submitButton.setOnClickListener(clickListener);
        ((ImageView) root.findViewById(R.id.btnRotateLeft)).setOnClickListener(clickListener);
        ((ImageView) root.findViewById(R.id.btnRotateRight)).setOnClickListener(clickListener);
        RelativeLayout previewFrame = (RelativeLayout) root.findViewById(R.id.PreviewFrame);
        Context context = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
        // The editor view is built in code rather than in the layout; wrap_content plus
        // CENTER_IN_PARENT keeps the image centred in the preview frame.
        RotatableImageView imageView = new RotatableImageView(context);
        Intrinsics.checkExpressionValueIsNotNull(previewFrame, "previewFrame");
        imageView.setContainer(previewFrame);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        previewFrame.addView(imageView, params);
        this.boundsEditor = imageView;
        return root;
    }

    @Override
    public void onDestroyView() {
        RotatableView editor = this.boundsEditor;
        if(editor != null) {
            if(editor != null) {
                // The image is cleared before the reference is dropped, so the editor no longer
                // holds it once the view is gone.
                editor.setImage(null);
            }

            this.boundsEditor = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onStop() {
        CoroutineContext scope = this.mainScope;
        if(scope == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainScope");
            throw null;
        }

        // cancelChildren cancels the running coroutines but leaves the job itself active, so the
        // same mainScope can launch again after a restart without onActivityCreated re-running.
        JobKt.cancelChildren(scope, null);
        // Dismissed on stop and the field nulled, so a later showProgressDialog starts fresh.
        ProgressDialog dialog = this.progressDialog;
        if(dialog != null) {
            dialog.dismiss();
        }

        progressDialog = null;
        super.onStop();
    }

    /**
     * Receives the fragment, the edited bitmap and an int code.
     */
    public interface OnImageEditedListener {
        void onImageEdited(ManualExtractionFragment fragment, Bitmap image, int code);
    }
}
