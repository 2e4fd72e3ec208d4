/*
 * Combines the ICustomDataEditor custom-data contract with UserDataStore, redeclaring each method
 * so that one implementation serves both. Key parameters carry an annotation that depends on the
 * value kind. Both number methods use a_2, both single-string methods use c_2, and the sequence
 * and string-array methods use b_2. The two user-data methods come from UserDataStore and carry no
 * annotation.
 */
package app.userdata;

import com.tencent.rmonitor.custom.ICustomDataEditor;

import java.util.List;

public interface ReportDataEditor extends ICustomDataEditor, UserDataStore {
    @Override // com.tencent.rmonitor.custom.ICustomDataEditor
    boolean addStringToSequence(@ICustomDataEditor.b_2 String key, String value);

    @Override // com.tencent.rmonitor.custom.ICustomDataEditor
    boolean addStringToStringArrayParam(@ICustomDataEditor.b_2 String key, String value);

    @Override // com.tencent.rmonitor.custom.ICustomDataEditor
    double getNumberParam(@ICustomDataEditor.a_2 String key);

    @Override // com.tencent.rmonitor.custom.ICustomDataEditor
    List getStringArrayParam(@ICustomDataEditor.b_2 String key);

    @Override // com.tencent.rmonitor.custom.ICustomDataEditor
    String getStringParam(@ICustomDataEditor.c_2 String key);

    @Override // app.userdata.UserDataStore
    String getUserData(String key);

    @Override // com.tencent.rmonitor.custom.ICustomDataEditor
    boolean putNumberParam(@ICustomDataEditor.a_2 String key, double value);

    @Override // com.tencent.rmonitor.custom.ICustomDataEditor
    boolean putStringParam(@ICustomDataEditor.c_2 String key, String value);

    @Override // app.userdata.UserDataStore
    boolean putUserData(String key, String value);

    @Override // com.tencent.rmonitor.custom.ICustomDataEditor
    boolean removeStringFromStringArrayParam(@ICustomDataEditor.b_2 String key, String value);
}
