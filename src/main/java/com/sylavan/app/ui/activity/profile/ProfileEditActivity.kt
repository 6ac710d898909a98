/*
 * Lets the user edit their own profile fields and picture, acting as the controller side of an
 * edit-profile contract whose interactor is held in `output`. onCreate wires the listeners, runs
 * the configurator and asks for the user, who comes back through showUser; that method fills the
 * views, copies the values into editUser and keeps a copy in originalEditUser. Each later edit
 * updates editUser and calls checkUpdate, which shows the save button only while the two differ. A
 * new picture passes through one temporary JPEG at imagePath, from the gallery or camera to the
 * cropper and then to a resized bitmap. Save and back requests carry that path only once newImage
 * is set, and each reply from the interactor either finishes the screen or marks the fields in
 * error.
 */
package com.sylavan.app.ui.activity.profile

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.view.View
import android.widget.ImageButton

import com.nostra13.universalimageloader.core.ImageLoader
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.sylavan.app.R
import com.sylavan.app.contract.profile.edit.EditProfileConfigurator
import com.sylavan.app.contract.profile.edit.EditProfileContract
import com.sylavan.app.model.UserModel
import com.sylavan.app.tools.LogUtils
import com.sylavan.app.tools.Navigator
import com.sylavan.app.tools.Utils
import com.sylavan.app.tools.date.DateUtils
import com.sylavan.app.tools.error.Error
import com.sylavan.app.ui.activity.YPActivity
import com.sylavan.app.ui.activity.location.LocationActivity
import com.sylavan.app.ui.widget.YCEditText
import com.sylavan.app.ui.widget.YCTinyButton
import com.sylavan.app.ui.widget.dialog.YCDialog
import com.sylavan.app.ui.widget.dialog.YCProgressDialog
import com.sylavan.app.ui.widget.sheet.GenderPicker
import com.sylavan.app.worker.PermissionWorker

import kotlinx.android.synthetic.main.activity_profile_edit.*

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

class ProfileEditActivity : YPActivity(), EditProfileContract.Controller, View.OnClickListener, YCEditText.OnTextChangeListener {

    /**
     * Must be assigned inside EditProfileConfigurator.configure, because onCreate calls
     * output.getInfos() right after it and reading an unassigned lateinit property throws.
     */
    lateinit var output: EditProfileContract.Interactor

    /**
     * Last user given to showUser; its birthDateTimestamp seeds the date picker, which uses the
     * current time while this is null.
     */
    var user: EditProfileContract.DisplayUser? = null

    /**
     * Working values sent in every save request and compared with originalEditUser by checkUpdate.
     */
    var editUser: EditProfileContract.EditUser = EditProfileContract.EditUser()

    /**
     * Baseline taken at the end of showUser; while it is null, any checkUpdate call finds a
     * difference and shows the save button.
     */
    var originalEditUser: EditProfileContract.EditUser? = null

    /**
     * Progress dialog from saveProfile; dismissed by whichever result callback answers the save,
     * and by onDestroy.
     */
    var dialog: YCProgressDialog? = null

    /**
     * Cropped and resized picture; a non-null value is the only sign that a new picture is
     * pending, so only then does a request include imagePath.
     */
    var newImage: Bitmap? = null

    /**
     * One fixed file at the root of external storage, rebuilt on every read. The gallery copy, the
     * camera output, the crop input and the final JPEG all use it, and each step overwrites the
     * last.
     */
    val imagePath: String
        get() = Environment.getExternalStorageDirectory().absolutePath + "/tmp_image.jpeg"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_edit)
        LogUtils.logScreen(LogUtils.Screen.EDIT_USER_PROFILE)
        profileEditActionBar.findViewById<ImageButton>(R.id.actionLeft).setOnClickListener(this)
        profileEditActionBar.findViewById<YCTinyButton>(R.id.actionTextRight).setOnClickListener(this)
        // Hidden at start; only checkUpdate makes it visible again.
        profileEditActionBar.findViewById<YCTinyButton>(R.id.actionTextRight).visibility = View.GONE
        profileEditPictureClick.setOnClickListener(this)
        profileEditCity.setOnClickListener(this)
        profileEditBirthDate.setOnClickListener(this)
        profileEditGender.setOnClickListener(this)
        // Has to run before the next line, since it must provide `output`.
        EditProfileConfigurator.configure(this)
        output.getInfos()
    }

    /**
     * Clears errors left by an earlier failed save and syncs the text fields into editUser. The
     * interactor then decides, and its answer arrives in showSaveIsNeeded. super is not called, so
     * leaving the screen happens only through those callbacks.
     */
    override fun onBackPressed() {
        profileEditFirstName.setError(null)
        profileEditLastName.setError(null)
        profileEditEmail.setError(null)
        updateEditUser()
        output.checkSaveIsNeeded(EditProfileContract.SaveRequest(editUser, if (newImage != null) imagePath else null))
    }

    private fun saveProfile() {
        // Shown before the request is sent; showSaveSuccess, showSaveError and showNoModifications
        // each dismiss it.
        dialog = YCProgressDialog.build(
                YCProgressDialog.Builder(
                        this,
                        resources.getString(R.string.profileEditProgressTitle),
                        resources.getString(R.string.pleaseWait)
                )
        )
        dialog?.show()
        // Reads the fields again so the request holds the city and the latest typed text.
        updateEditUser()
        output.saveInfos(EditProfileContract.SaveRequest(editUser, if (newImage != null) imagePath else null))
    }

    /**
     * Reads back only the four text values. Gender and birth date are kept as an id and a
     * timestamp set by their pickers, because their views show display text.
     */
    private fun updateEditUser() {
        editUser.firstName = profileEditFirstName.value
        editUser.lastName = profileEditLastName.value
        editUser.email = profileEditEmail.value
        editUser.city = profileEditCity.value
    }

    override fun onDestroy() {
        profileEditPictureClick.setOnClickListener(null)
        profileEditCity.setOnClickListener(null)
        profileEditBirthDate.setOnClickListener(null)
        profileEditGender.setOnClickListener(null)
        dialog?.dismiss()
        super.onDestroy()
    }

    override fun showUser(displayUser: EditProfileContract.DisplayUser) {
        user = displayUser
        // The stored picture is loaded only when a URL is present; otherwise the layout's image
        // stays.
        displayUser.pictureUrl?.let { ImageLoader.getInstance().displayImage(it, profileEditPicture) }
        profileEditFirstName.value = displayUser.firstName
        profileEditLastName.value = displayUser.lastName
        profileEditEmail.value = displayUser.email
        profileEditCity.value = displayUser.city
        profileEditBirthDate.value = displayUser.birthDate
        profileEditGender.value = displayUser.gender
        updateEditUser()
        // These two come from the display user and not from the views, because the views hold
        // formatted text.
        editUser.gender = displayUser.genderId
        editUser.birthDateTimestamp = displayUser.birthDateTimestamp
        // The baseline has to be taken after all editUser fields are set, or checkUpdate would
        // show the button for values nobody changed.
        originalEditUser = editUser.copy()
        // Listeners are attached only after the baseline exists, so the value assignments above
        // cannot reach onTextChanged.
        profileEditFirstName.setTextChangeListener(this)
        profileEditLastName.setTextChangeListener(this)
        profileEditEmail.setTextChangeListener(this)
    }

    override fun showSaveIsNeeded(needSave: Boolean) {
        // When changes are pending, the dialog offers to quit, which finishes without saving, or
        // to save, which leaves finishing to the save callbacks.
        if (needSave)
            YCDialog.build(
                    YCDialog.Builder(
                            this,
                            resources.getString(R.string.profileEditQuitTitle),
                            resources.getString(R.string.profileEditQuitMessage),
                            resources.getString(R.string.quit),
                            { dialog ->
                                dialog.dismiss()
                                finish()
                            },
                            resources.getString(R.string.save),
                            { dialog ->
                                dialog.dismiss()
                                saveProfile()
                            }
                    )
            ).show()
        else
            finish()
    }

    /**
     * Answer to a save in which the interactor found nothing to change.
     */
    override fun showNoModifications() {
        dialog?.dismiss()
        finish()
    }

    override fun showSaveSuccess() {
        dialog?.dismiss()
        showToast(null, resources.getString(R.string.profileEditSaved))
        finish()
    }

    /**
     * The dialog is dismissed but the screen stays open. Field errors are marked on their inputs
     * and API errors appear as toasts, so several errors can show at once.
     */
    override fun showSaveError(errors: List<Pair<EditProfileContract.SaveError, Error>>) {
        dialog?.dismiss()
        for (error in errors)
            when (error.first) {
                EditProfileContract.SaveError.FIRST_NAME -> profileEditFirstName.setError(error.second.message)
                EditProfileContract.SaveError.LAST_NAME -> profileEditLastName.setError(error.second.message)
                EditProfileContract.SaveError.EMAIL -> profileEditEmail.setError(error.second.message)
                EditProfileContract.SaveError.API -> showToast(error.second)
            }
    }

    /**
     * Picks the branch by request code. checkUpdate at the end runs for every result, including
     * cancels.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == Navigator.LOCATION_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A missing extra or null data leaves the city empty rather than keeping the old
                // one.
                profileEditCity.value = data?.getStringExtra(LocationActivity.CITY) ?: ""
                editUser.city = profileEditCity.value
            }
        } else if (requestCode == REQUEST_CAPTURE_CODE) {
            // The camera wrote straight to imagePath through EXTRA_OUTPUT, so cropping can start
            // from that file.
            if (resultCode == RESULT_OK) {
                cropImage()
            }
        } else if (requestCode == REQUEST_GALLERY_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                // Shadows the interactor field `output` inside this block.
                var output: FileOutputStream? = null
                var copied = false
                try {
                    val file = File(imagePath)
                    file.createNewFile()
                    output = FileOutputStream(file)
                    // Decodes the chosen image and writes it as a quality-100 JPEG to imagePath,
                    // so the cropper can read it through the file provider. `copied` is the result
                    // of compress.
                    copied = MediaStore.Images.Media.getBitmap(contentResolver, data.data).compress(Bitmap.CompressFormat.JPEG, 100, output)
                } catch (e: Exception) {
                    // A failed copy is only logged, and the crop is not opened.
                    e.printStackTrace()
                } finally {
                    // A failed close also counts as a failed copy, since the file may be
                    // incomplete.
                    if (output != null)
                        try {
                            output.close()
                        } catch (e2: IOException) {
                            e2.printStackTrace()
                            copied = false
                        }
                }
                if (copied)
                    cropImage()
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before resultCode is checked, because both branches use it.
            val result = CropImage.getActivityResult(data)
            if (resultCode == android.app.Activity.RESULT_OK) {
                try {
                    // Decodes the cropped image from the URI the cropper returned; `use` closes
                    // the stream.
                    val bitmap = contentResolver.openInputStream(result.uri).use { BitmapFactory.decodeStream(it) }
                    // The resized bitmap becomes the pending picture, shown at once and written
                    // back over imagePath.
                    newImage = Utils.getResizedBitmap(bitmap, 512)

                    profileEditPicture.setImageBitmap(newImage)
                    // Overwrites the temporary file so the path in later save requests points to
                    // the resized image.
                    FileOutputStream(imagePath).use { out ->
                        newImage?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val exception = result.error
            }
        }
        checkUpdate()
    }

    /**
     * After the system prompt the ask is recorded and the state checked again; the picker opens
     * only if the camera is now granted.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CAMERA_PERMISSIONS) {
            PermissionWorker.setPermissionHasBeenAsked(PermissionWorker.Permission.CAMERA)
            if (checkPermissions())
                showPicturePicker()
        }
    }

    //----------------------------------------------------------------------------------------------
    // REGION - Utils
    //----------------------------------------------------------------------------------------------

    internal fun getUriForFile(file: File): Uri {
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        return FileProvider.getUriForFile(this, "com.sylavan.app.provider", file)
    }

    // Lets the user pick the new picture from the gallery or take it with the camera
    private fun showPicturePicker() {
        // Posting delays the dialog to a later pass of the current thread's message loop, for
        // example until the permission callback has returned.
        Handler().post {
            YCDialog.build(
                    YCDialog.Builder(
                            this,
                            resources.getString(R.string.profileEditPictureTitle),
                            resources.getString(R.string.profileEditPictureMessage),
                            resources.getString(R.string.profileEditPictureGallery),
                            { dialog ->
                                dialog.dismiss()
                                // The gallery returns a content URI, which onActivityResult copies
                                // into imagePath.
                                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                startActivityForResult(intent, REQUEST_GALLERY_CODE)
                            },
                            resources.getString(R.string.profileEditPictureCamera),
                            { dialog ->
                                dialog.dismiss()
                                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                // The camera app writes the full image to imagePath through a
                                // provider URI, and the write-grant flag lets it open that URI.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(File(imagePath)))
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                                startActivityForResult(intent, REQUEST_CAPTURE_CODE)
                            }
                    )
            ).show()
        }
    }

    private fun cropImage() {
        // Crops the temporary file to a 1:1 rectangle as JPEG; the result returns under
        // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(getUriForFile(File(imagePath)))
                .setGuidelines(CropImageView.Guidelines.ON)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAspectRatio(1, 1)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .start(this)
    }

    /**
     * Returns true only for GRANTED. Every other state starts a request or shows a dialog and
     * returns false, so the picker opens later from onRequestPermissionsResult, or after the user
     * taps again.
     */
    private fun checkPermissions(): Boolean {
        return when (PermissionWorker.getPermissionState(this, PermissionWorker.Permission.CAMERA)) {
            PermissionWorker.PermissionState.FIRST_TIME -> {
                // The answer comes back through onRequestPermissionsResult with this request code.
                requestPermissions(PermissionWorker.Permission.CAMERA.refs, REQUEST_CAMERA_PERMISSIONS)
                false
            }
            PermissionWorker.PermissionState.GRANTED -> true
            PermissionWorker.PermissionState.DENIED -> {
                YCDialog.build(
                        YCDialog.Builder(
                                this,
                                resources.getString(R.string.cameraPermissionDeniedTitle),
                                resources.getString(R.string.cameraPermissionDeniedMessage),
                                resources.getString(R.string.refuse),
                                { dialog ->
                                    dialog.dismiss()
                                },
                                resources.getString(R.string.authorize),
                                { dialog ->
                                    dialog.dismiss()
                                    requestPermissions(PermissionWorker.Permission.CAMERA.refs, REQUEST_CAMERA_PERMISSIONS)
                                }
                        )
                ).show()
                false
            }
            PermissionWorker.PermissionState.DISABLED -> {
                YCDialog.build(
                        YCDialog.Builder(
                                this,
                                resources.getString(R.string.cameraPermissionDisabledTitle),
                                resources.getString(R.string.cameraPermissionDisabledMessage),
                                resources.getString(R.string.refuse),
                                { dialog ->
                                    dialog.dismiss()
                                },
                                resources.getString(R.string.authorize),
                                { dialog ->
                                    dialog.dismiss()
                                    val intent = Intent()
                                    // Opens this app's system details page so the user can turn
                                    // the permission on; no result is awaited.
                                    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    val uri = android.net.Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                        )
                ).show()
                false
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // REGION - Click Listener
    //----------------------------------------------------------------------------------------------

    override fun onClick(v: View?) {
        // The action bar buttons are looked up again on each click and compared by reference.
        if (v == profileEditActionBar.findViewById<ImageButton>(R.id.actionLeft)) {
            onBackPressed()
        } else if (v == profileEditActionBar.findViewById<YCTinyButton>(R.id.actionTextRight)) {
            saveProfile()
        } else if (v == profileEditPictureClick) {
            if (checkPermissions())
                showPicturePicker()
        } else if (v == profileEditCity) {
            Navigator.goToLocation(this)
        } else if (v == profileEditBirthDate) {
            val calendar = Calendar.getInstance()
            // The picker starts on the loaded birth date, not on one picked earlier, or today when
            // no user is loaded.
            calendar.timeInMillis = user?.birthDateTimestamp ?: System.currentTimeMillis()
            DatePickerDialog.newInstance(
                    DatePickerDialog.OnDateSetListener { dialog, year, monthOfYear, dayOfMonth ->
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, monthOfYear)
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        editUser.birthDateTimestamp = calendar.timeInMillis
                        profileEditBirthDate.value = DateUtils.getDayMonthYearDate(calendar.timeInMillis)
                        checkUpdate()
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
            ).show(fragmentManager, DatePickerDialog::class.java.name)
        } else if (v == profileEditGender) {
            val genderPicker = GenderPicker.instantiate(object : GenderPicker.GenderDelegate {
                override fun onGenderSelected(gender: UserModel.Gender) {
                    // The id goes into editUser for the request; the view gets the gender's text
                    // resource.
                    editUser.gender = gender.id
                    profileEditGender.setValue(gender.res)
                    checkUpdate()
                }
            })
            genderPicker.show(supportFragmentManager)
        }
    }

    /**
     * Keeps editUser in step with each change of text, then updates the save button.
     */
    override fun onTextChanged(view: View, text: CharSequence) {
        when (view) {
            profileEditFirstName -> editUser.firstName = profileEditFirstName.value
            profileEditLastName -> editUser.lastName = profileEditLastName.value
            profileEditEmail -> editUser.email = profileEditEmail.value
        }
        checkUpdate()
    }

    /**
     * The save button shows only when the field values differ from the snapshot; the picked
     * picture is not part of that comparison.
     */
    private fun checkUpdate() {
        profileEditActionBar.findViewById<YCTinyButton>(R.id.actionTextRight).visibility =
                if (originalEditUser == editUser) View.GONE
                else View.VISIBLE
    }

    companion object {

        /**
         * Intent that opens this screen from any context.
         */
        fun getIntent(context: Context): Intent = Intent(context, ProfileEditActivity::class.java)

        /**
         * Request codes are matched by the if-chain in onActivityResult, so they must differ from
         * each other and from the location and crop codes.
         */
        private const val REQUEST_CAMERA_PERMISSIONS = 4

        const val REQUEST_CAPTURE_CODE = 2
        const val REQUEST_GALLERY_CODE = 3

    }
}
