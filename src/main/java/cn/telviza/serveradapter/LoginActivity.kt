/*
 * Hosts phone-and-code, QQ and WeChat login, and all three end in the same server login call. SMS
 * login sends type 2 with the code, while the QQ and WeChat result listeners send types 3 and 4
 * with the openId through login. A code-0 response stores the LoginData in UserCenter and closes
 * the screen. One lazily created, non-cancelable dialog is shown and hidden around each network
 * call.
 */
package cn.telviza.serveradapter

import android.app.ProgressDialog
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import cn.telviza.serveradapter.model.LoginData
import cn.telviza.serveradapter.model.MobileLoginEntity
import cn.telviza.serveradapter.model.ResponseEmpty
import cn.telviza.serveradapter.model.SMSCodeEntity
import com.pingerx.socialgo.core.SocialGo
import retrofit2.Call
import retrofit2.Callback

open class LoginActivity : AppCompatActivity() {

    /**
     * phoneNo, getCode and timer are public because GetCodeClickListener and GetCodeCountDownTimer
     * read or assign them.
     */
    var phoneNo: EditText? = null
    private var codeNo: EditText? = null
    var getCode: TextView? = null
    private var mProgressDialog: ProgressDialog? = null
    private var login_btn: View? = null
    private var qq_login_btn: View? = null
    private var wx_login_btn: View? = null
    var timer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // A caller can pass its own layout id in the LayoutID extra. The value 0, which is also
        // the default when the extra is absent, selects activity_login2. Any layout used must
        // contain an ivBack ImageView, because initView looks it up without a null check.
        val index = intent.getIntExtra("LayoutID",0)
        if (index != 0){
            setContentView(index)
        }else{
            setContentView(R.layout.activity_login2)
        }
        initView()
    }

    private fun initView() {
        login_btn = findViewById(R.id.login)
        qq_login_btn = findViewById(R.id.qq_login)
        wx_login_btn = findViewById(R.id.wx_login)
        phoneNo = findViewById(R.id.input_phoneNo)
        codeNo = findViewById(R.id.input_code)
        getCode = findViewById(R.id.get_code)
findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
    override fun onClick(v: View?) {
        finish()
    }
})
        login_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The phone is checked before the code, so when both fields are empty only the
                // phone message appears.
                if (!TextUtils.isEmpty(phoneNo?.text)) {
                    if (!TextUtils.isEmpty(codeNo?.text)) {

                        LoginSMS()
                    } else {
                        Toast.makeText(this@LoginActivity, "验证码不可为空", Toast.LENGTH_SHORT).show()
                    }

                } else {
                    Toast.makeText(this@LoginActivity, "手机号不可为空", Toast.LENGTH_SHORT).show()
                }
            }
        })
        qq_login_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LoginQQ()
            }
        })
        wx_login_btn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                LoginWx()
            }
        })
        getCode?.setOnClickListener(GetCodeClickListener(this))
    }

    // 34 is the WeChat login type
    private fun LoginWx() {
        SocialGo.doLogin(this, 34, LoginWxListener(this))
    }

    // 33 is the QQ login type
    private fun LoginQQ() {
        SocialGo.doLogin(this, 33, LoginQqListener(this))
    }

    private fun LoginSMS() {
        val loginEntity = MobileLoginEntity()
        loginEntity.type = 2
        // This runs only after the click handler found both texts non-empty, which also means both
        // fields were found, so they are non-null here.
        loginEntity.text = codeNo!!.text.toString()
        loginEntity.mobile = phoneNo!!.text.toString()
        login(loginEntity)

    }


    internal fun login(loginEntity: MobileLoginEntity) {
        // The dialog is shown before enqueue, and both callbacks hide it. On Android, Retrofit
        // delivers these callbacks on the main thread, so the toasts and finish run there.
        showProgressBar()
        ServicesManager.getInstance().loginService.login(loginEntity).enqueue(object : Callback<cn.telviza.serveradapter.model.Response<LoginData>> {
            override fun onResponse(call: Call<cn.telviza.serveradapter.model.Response<LoginData>>, response: retrofit2.Response<cn.telviza.serveradapter.model.Response<LoginData>>) {
                hideProgressBar()
                val retResponse = response.body()
                // Only code 0 counts as success. A null body and any other code both fall through
                // to the toast.
                if (retResponse != null && retResponse.code == 0) {
                    val loginData = retResponse.data
                    UserCenter.getInstance(this@LoginActivity).setData(loginData)
                    finish()
                } else {
                    // With a null body, msg is null and the concatenation shows nullError.
                    Toast.makeText(this@LoginActivity, retResponse?.msg + "Error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<cn.telviza.serveradapter.model.Response<LoginData>>, t: Throwable) {
                Toast.makeText(this@LoginActivity, t.message, Toast.LENGTH_SHORT).show()
                hideProgressBar()
            }
        })
    }

    internal fun getSMSCode(tel: String) {
        showProgressBar()
        val smsCodeEntity = SMSCodeEntity()
        smsCodeEntity.mobile = tel
        // This request uses type 1, while the login requests use types 2 to 4.
        smsCodeEntity.type = 1
        ServicesManager.getInstance().loginService.getSmsCode(smsCodeEntity).enqueue(object : Callback<ResponseEmpty> {
            override fun onResponse(call: Call<ResponseEmpty>, response: retrofit2.Response<ResponseEmpty>) {
                val retResponse = response.body()
                if (retResponse != null && retResponse.code == 0) {
                    Toast.makeText(this@LoginActivity, "短信发送成功！", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@LoginActivity, retResponse?.msg + "Error", Toast.LENGTH_SHORT).show()
                }
                hideProgressBar()
            }

            override fun onFailure(call: Call<ResponseEmpty>, t: Throwable) {
                Toast.makeText(this@LoginActivity, t.message, Toast.LENGTH_SHORT).show()
                hideProgressBar()
            }
        })
    }

    internal fun showProgressBar() {
        // Returning early avoids calling show again on a dialog that is already showing.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            return
        }
        // The dialog is created once and then reused. Making it non-cancelable keeps back presses
        // from dismissing it mid-request.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
            mProgressDialog!!.setCancelable(false)
        }
        mProgressDialog!!.show()
    }

    internal fun hideProgressBar() {
        // The guard makes this a no-op when no dialog exists or none is showing, which covers the
        // result listeners calling it before login.
        if (mProgressDialog != null && mProgressDialog!!.isShowing) {
            mProgressDialog!!.dismiss()
        }
    }
}
