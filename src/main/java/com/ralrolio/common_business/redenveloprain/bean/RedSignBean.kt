package com.ralrolio.common_business.redenveloprain.bean

/**
 * The red-rain sign page: the cash (yuan), whether today is signed, the pay type (2: Alipay),
 * whether no withdrawal was made yet, the withdrawal's id and captcha, and the tasks.
 */
class RedSignInfoBean(val money: String = "0.00", val signed: Boolean = false, val pay_type: Int = 1,
                      val first_withdraw: Boolean = false, val withdraw_id: String = "", val captcha_id: String = "",
                      val tasks: List<RedTaskBean> = emptyList())

/** A task of the sign page: what to do, how far it is and what its button says. */
class RedTaskBean(val title: String = "", val progress: String = "", val action: String = "")

/** A sign's answer: the cash now and what the sign added (yuan). */
class RedSignBean(val money: String = "0.00", val add: String = "0.00")
