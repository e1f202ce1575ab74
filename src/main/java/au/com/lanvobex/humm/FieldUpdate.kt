package au.com.lanvobex.humm

import au.com.lanvobex.humm.services.models.Capture

/**
 * A new value for the review form's field [key] (CaptureConsentViewModel.setFieldValues).
 */
class FieldUpdate(@JvmField val key: Capture.DataKey, @JvmField val value: String?)
