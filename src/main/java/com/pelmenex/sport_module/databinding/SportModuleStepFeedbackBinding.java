/*
 * Holds the six id-bearing views of the sport_module_step_feedback layout in final fields,
 * including three TextRepeatCheck rows. Both inflate methods inflate without attaching, add the
 * root to the parent when asked, and then bind. bind searches for each id in a fixed order and
 * stops at the first miss with a NullPointerException that names it. The binding only exposes the
 * views and adds no behaviour between them.
 */
package com.pelmenex.sport_module.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelmenex.lib_common.views.TextRepeatCheck;
import com.pelmenex.sport_module.R;

/**
 * A view binding class for the layout sport_module_step_feedback.xml
 */
public final class SportModuleStepFeedbackBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout feedbackServiceLayout;

  /**
   * The three check rows are independent TextRepeatCheck views; nothing here makes ticking one
   * clear the others.
   */
  @NonNull
  public final TextRepeatCheck stepFeedbackLessText;

  @NonNull
  public final TextRepeatCheck stepFeedbackMuchText;

  @NonNull
  public final TextRepeatCheck stepFeedbackOkText;

  @NonNull
  public final TextView stepMsgText;

  @NonNull
  public final TextView stepMsgTips;

  private SportModuleStepFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout feedbackServiceLayout, @NonNull TextRepeatCheck stepFeedbackLessText,
      @NonNull TextRepeatCheck stepFeedbackMuchText, @NonNull TextRepeatCheck stepFeedbackOkText,
      @NonNull TextView stepMsgText, @NonNull TextView stepMsgTips) {
    this.rootView = rootView;
    this.feedbackServiceLayout = feedbackServiceLayout;
    this.stepFeedbackLessText = stepFeedbackLessText;
    this.stepFeedbackMuchText = stepFeedbackMuchText;
    this.stepFeedbackOkText = stepFeedbackOkText;
    this.stepMsgText = stepMsgText;
    this.stepMsgTips = stepMsgTips;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SportModuleStepFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for an unattached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SportModuleStepFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.sport_module_step_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SportModuleStepFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: every failed lookup breaks out with id still holding the missing resource,
    // so one throw site serves all six views.
    missingId: {
      id = R.id.feedback_service_layout;
      LinearLayout feedbackServiceLayout = rootView.findViewById(id);
      if (feedbackServiceLayout == null) {
        break missingId;
      }

      id = R.id.step_feedback_less_text;
      // findViewById searches the whole subtree, so these rows may sit at any depth below the
      // root.
      TextRepeatCheck stepFeedbackLessText = rootView.findViewById(id);
      if (stepFeedbackLessText == null) {
        break missingId;
      }

      id = R.id.step_feedback_much_text;
      TextRepeatCheck stepFeedbackMuchText = rootView.findViewById(id);
      if (stepFeedbackMuchText == null) {
        break missingId;
      }

      id = R.id.step_feedback_ok_text;
      TextRepeatCheck stepFeedbackOkText = rootView.findViewById(id);
      if (stepFeedbackOkText == null) {
        break missingId;
      }

      id = R.id.step_msg_text;
      TextView stepMsgText = rootView.findViewById(id);
      if (stepMsgText == null) {
        break missingId;
      }

      id = R.id.step_msg_tips;
      TextView stepMsgTips = rootView.findViewById(id);
      if (stepMsgTips == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root must be a FrameLayout for the cast to
      // pass.
      return new SportModuleStepFeedbackBinding((FrameLayout) rootView, feedbackServiceLayout,
          stepFeedbackLessText, stepFeedbackMuchText, stepFeedbackOkText, stepMsgText, stepMsgTips);
    }
    // Resolves the numeric id to its "package:id/name" form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
