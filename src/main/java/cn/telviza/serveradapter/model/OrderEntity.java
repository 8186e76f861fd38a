/*
 * Request body UserCenter.pay builds from the chosen product id and payment type.
 */
package cn.telviza.serveradapter.model;

public class OrderEntity {

    int card_id;
    /**
     * 1 Alipay, 2 WeChat.
     */
    int pay_type;

    public OrderEntity(int card_id, int pay_type) {
        this.card_id = card_id;
        this.pay_type = pay_type;
    }
}
