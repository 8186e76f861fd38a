/*
 * Body for the product list call, wrapping one ProductType fixed at construction.
 */
package cn.telviza.serveradapter.model;

public class ProductTypeEntity {

    public enum ProductType{MEMBERSHIP, RECHARGEABLE }

    ProductType type;

    public ProductTypeEntity(ProductType type){
        this.type = type;
    }
}
