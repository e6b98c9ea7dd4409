/*
 * Reuses EolRewriteApplyPhotoEntity unchanged and only binds it to the iniinfo_rewrite_apply_photo
 * table.
 */
package com.zendador.cloud.platform.syh.app.business.api.domain;

import com.evvania.sqlite.db.annotation.Table;

@Table("iniinfo_rewrite_apply_photo")
public class IniInfoRewriteApplyPhotoEntity extends EolRewriteApplyPhotoEntity {
}
