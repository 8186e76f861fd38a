// Stand-in for SocialGo's sign-in result: the user's openid with the chosen platform.
package com.pingerx.socialgo.core.model

class LoginResult(val openId: String)
