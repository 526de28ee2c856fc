// Stand-in for pickmedialib's picker settings (not served): what to pick, how many, and the current selection.
package com.quexin.pickmedialib;

import java.util.List;

public class PickerMediaParameter {
    String type = "*/*";
    int min = 1;
    int max = 1;
    int requestCode;
    List<MediaModel> pickerData;

    public PickerMediaParameter picture() {
        type = "image/*";
        return this;
    }

    public PickerMediaParameter min(int min) {
        this.min = min;
        return this;
    }

    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public PickerMediaParameter pickerData(List<MediaModel> pickerData) {
        this.pickerData = pickerData;
        return this;
    }
}
