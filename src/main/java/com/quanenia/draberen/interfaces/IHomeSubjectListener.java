/*
 * Callback for a subject tap, passing id, name, label view, colour and base64 strings.
 */
package com.quanenia.draberen.interfaces;

import android.widget.TextView;

public interface IHomeSubjectListener {
    public void onClick(String id,String name,TextView tvName,String subjectColor,String base64);
}
