/*
 * Drives the forgot-password steps (send OTP, verify OTP, reset password) and the sign-up email
 * OTP through their ViewModels and repositories, against the api and backend that AccountRules
 * provides. Each step reads a ViewModel's state flow after one call through after. That state is
 * reset before the next call on the same flow, so each assertion sees only the outcome of its own
 * call. The real OTP is read from the backend's record of the last one sent, and wrong derives a
 * code certain to differ from it.
 */
package com.pelrinia.abudhabimasters.authentication

import com.pelrinia.abudhabimasters.authentication.repo.ForgotPasswordRepository
import com.pelrinia.abudhabimasters.authentication.repo.ResetPasswordRepository
import com.pelrinia.abudhabimasters.authentication.repo.VerifyOtpRepository
import com.pelrinia.abudhabimasters.authentication.viewmodel.ForgotPasswordViewModel
import com.pelrinia.abudhabimasters.authentication.viewmodel.ResetPasswordViewModel
import com.pelrinia.abudhabimasters.authentication.viewmodel.VerifyOtpViewModel
import com.pelrinia.abudhabimasters.common.network.Status
import com.pelrinia.abudhabimasters.common.repo.OtpVerificationRepository
import com.pelrinia.abudhabimasters.common.viewmodel.OtpVerificationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The OTP and reset-password calls of the forgot-password and sign-up ViewModels and their error paths. */
@RunWith(RobolectricTestRunner::class)
class PasswordResetRulesTest : AccountRules() {
    /**
     * Returns a five-digit code that never equals otp: for "11111" it gives "22222", and for any
     * other otp it gives "11111".
     */
    private fun wrong(otp: String) = if (otp == "11111") "22222" else "11111"

    @Test
    fun `reset needs a known email, the mailed OTP and a verified ticket`() {
        val forgot = ForgotPasswordViewModel(ForgotPasswordRepository(api))
        val verify = VerifyOtpViewModel(VerifyOtpRepository(api))
        val reset = ResetPasswordViewModel(ResetPasswordRepository(api))

        val unknown = forgot.sendOtpState.after { forgot.sendOtpCall("nobody@example.com") }
        assertEquals(Status.ERROR to "No account found with this email", unknown.status to unknown.message)
        // Clears the error state, so the next send is judged on its own result rather than the
        // earlier error.
        forgot.resetSendOtpState()
        val sent = forgot.sendOtpState.after { forgot.sendOtpCall("sara@example.com") }
        assertEquals(200, sent.statusCode)
        // The id in the send-OTP response is the ticket that both verify and reset take.
        val ticket = sent.data!!.data!!.id!!
        val otp = backend.lastOtpFor("sara@example.com")!!

        // Resetting before any verification must fail, so the ticket alone is not enough to change
        // the password.
        val early = reset.resultResetPasswordViewModel.after { reset.resetPassword(ticket, "Sunrise#42") }
        assertEquals(Status.ERROR to "Please verify the OTP first", early.status to early.message)
        reset.resetState()
        val bad = verify.verifyOtpState.after { verify.verifyOtpCall(ticket, wrong(otp)) }
        assertEquals(Status.ERROR to "Invalid OTP", bad.status to bad.message)
        verify.resetState()
        val good = verify.verifyOtpState.after { verify.verifyOtpCall(ticket, otp) }
        assertEquals(Status.SUCCESS to 200, good.status to good.statusCode)

        val done = reset.resultResetPasswordViewModel.after { reset.resetPassword(ticket, "Sunrise#42") }
        assertEquals(Status.SUCCESS to 200, done.status to done.statusCode)
        reset.resetState()
        // A second reset with the same verified ticket is refused, so one verification allows one
        // reset only.
        val again = reset.resultResetPasswordViewModel.after { reset.resetPassword(ticket, "Sunrise#43") }
        assertEquals(Status.ERROR, again.status)
    }

    @Test
    fun `the sign-up email OTP goes only to a free address and must match`() {
        val vm = OtpVerificationViewModel(OtpVerificationRepository(api))
        val taken = vm.sendOtpState.after { vm.callGenerateOtpAPI("omar@example.com") }
        assertEquals(Status.ERROR to "This email is already registered", taken.status to taken.message)
        vm.resetSendOtpState()
        val sent = vm.sendOtpState.after { vm.callGenerateOtpAPI("mira@example.com") }
        assertEquals(200, sent.statusCode)
        val otp = backend.lastOtpFor("mira@example.com")!!

        val bad = vm.verifyOtpState.after { vm.callVerifyOtpAPI(wrong(otp), "mira@example.com") }
        assertEquals(Status.ERROR to "Invalid OTP", bad.status to bad.message)
        vm.resetVerifyOtpState()
        val good = vm.verifyOtpState.after { vm.callVerifyOtpAPI(otp, "mira@example.com") }
        assertEquals(Status.SUCCESS to 200, good.status to good.statusCode)
    }
}
