/*
 * Builds the body of an upload request, which Gson turns into JSON through its @Expose fields,
 * with inputImages sent as "InputImages" and mCode as "Code". The main constructor requires a
 * non-null extra-data list, stores every argument and then appends two fixed entries to that list.
 * Every instance therefore starts with at least a BranchCode entry and a Platform entry. The mask
 * constructor supplies defaults, and the no-argument constructor uses it with mask 255. The
 * setters then change single fields or append further AdditionalDataEntry items, copying the int
 * value field from the UploadRequest types.
 */
package com.renvovo.idscan.bento.enterprice;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import au.com.lanvobex.humm.Intrinsics;
import au.com.lanvobex.humm.UploadRequest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public final class RequestSend {

        @Expose
        private String PersonEntryId;
        @Expose
        private String IdentitiyMeansId;
        @Expose
        private int IsDocumentExtracted;
        @Expose
        @SerializedName("InputImages")
        private List<InputImage> inputImages;
        @Expose
        private int Source;
        @Expose
        private int ExcludeOutputImagesFromResponse;
        /**
         * The constructor stores the given list itself, not a copy, and setRequestParams and both
         * setAdditionalDataEntry overloads add to that same list in place.
         */
        @Expose
        private final ArrayList<AdditionalDataEntry> AdditionalData;
        @Expose
        @SerializedName("Code")
        private String mCode;

        public RequestSend(String personEntryId, String identitiyMeansId, int isDocumentExtracted, List<InputImage> inputImages, int source, int excludeOutputImages, ArrayList<AdditionalDataEntry> AdditionalData, String code) {
            if (AdditionalData != null) {
                PersonEntryId = personEntryId;
                IdentitiyMeansId = identitiyMeansId;
                IsDocumentExtracted = isDocumentExtracted;
                this.inputImages = inputImages;
                Source = source;
                ExcludeOutputImagesFromResponse = excludeOutputImages;
                this.AdditionalData = AdditionalData;
                mCode = code;
                // Runs after AdditionalData is assigned, since it adds to that list. Two instances
                // built on one list would each add their own pair to it.
                setRequestParams();
                return;
            }
            Intrinsics.throwParameterIsNullException("AdditionalData");
            throw null;
        }

        public RequestSend(String personEntryId, String identitiyMeansId, int isDocumentExtracted, List inputImages, int source, int excludeOutputImages, ArrayList additionalData, String code, int mask, DefaultConstructorMarker constructorMarker) {
            // Bit 1 nulls the person entry id, 2 nulls the means id, 4 sets extraction to 1, 8
            // nulls the images, 16 sets source to 2, 32 sets exclusion to 1, 64 gives a new empty
            // list and 128 nulls the code. Bits 32 and 128 are tested for zero, but their defaults
            // still apply when the bit is set, as with the other bits.
            this((mask & 1) != 0 ? null : personEntryId, (mask & 2) != 0 ? null : identitiyMeansId, (mask & 4) != 0 ? 1 : isDocumentExtracted, (mask & 8) != 0 ? null : inputImages, (mask & 16) != 0 ? 2 : source, (mask & 32) == 0 ? excludeOutputImages : 1, (mask & 64) != 0 ? new ArrayList() : additionalData, (mask & 128) == 0 ? code : null);
        }

        private final void setRequestParams() {
            // There is no check for existing keys, so a caller who adds BranchCode again ends up
            // with two entries of that name.
            this.AdditionalData.add(new AdditionalDataEntry("BranchCode", "Android Phone"));
            this.AdditionalData.add(new AdditionalDataEntry("Platform", "Android"));
        }

        @Nullable
        public final List<InputImage> getInputImages() {
            return this.inputImages;
        }

        /**
         * Appends a new entry, and each one gets a fresh random id.
         */
        public final void setAdditionalDataEntry(String key, String value) {
            if (key == null) {
                Intrinsics.throwParameterIsNullException("key");
                throw null;
            } else if (value != null) {
                this.AdditionalData.add(new AdditionalDataEntry(key, value));
            } else {
                Intrinsics.throwParameterIsNullException("value");
                throw null;
            }
        }

        public final void setCode(String code) {
            if (code == null) {
                Intrinsics.throwParameterIsNullException("code");
                throw null;
            }
            this.mCode = code;
        }

        public final void setIdentitiyMeansId(String identitiyMeansId) {
            if (identitiyMeansId == null) {
                Intrinsics.throwParameterIsNullException("identitiyMeansId");
                throw null;
            }
            this.IdentitiyMeansId = identitiyMeansId;
        }

        public final void setImageSource(UploadRequest.ImageSource source) {
            if (source == null) {
                Intrinsics.throwParameterIsNullException("source");
                throw null;
            }
            // Only the value field of the UploadRequest type is kept.
            this.Source = source.value;
        }

        public final void setInputImages(List<InputImage> list) {
            this.inputImages = list;
        }

        public final void setIsDocumentExtracted(UploadRequest.DocumentExtraction extracted) {
            if (extracted == null) {
                Intrinsics.throwParameterIsNullException("extracted");
                throw null;
            }
            this.IsDocumentExtracted = extracted.value;
        }

        public final void setPersonalEntryId(String personalEntryId) {
            if (personalEntryId == null) {
                Intrinsics.throwParameterIsNullException("personalEntryId");
                throw null;
            }
            this.PersonEntryId = personalEntryId;
        }

        public final void setReturnImage(UploadRequest.ImageReturn imageReturned) {
            if (imageReturned == null) {
                Intrinsics.throwParameterIsNullException("imageReturned");
                throw null;
            }
            this.ExcludeOutputImagesFromResponse = imageReturned.value;
        }

        /**
         * Adds every element in list order after the entries already present, so an empty list
         * changes nothing.
         */
        public final void setAdditionalDataEntry(List<AdditionalDataEntry> list) {
            if (list != null) {
                this.AdditionalData.addAll(list);
            } else {
                Intrinsics.throwParameterIsNullException("additionalDataEntryList");
                throw null;
            }
        }

    public RequestSend() {
        // Mask 255 applies every default: the ids, images and code are null, extraction is 1,
        // source is 2, exclusion is 1, and a new list ends up holding only the BranchCode and
        // Platform entries.
        this((String) null, (String) null, 0, (List<InputImage>) null, 0, 0, (ArrayList<AdditionalDataEntry>) null, (String) null, 255, (DefaultConstructorMarker) null);
    }
}
