package com.torrivel.ompuiturzawnna;

// One post under <appdbname>/post/<id>, as upload() writes it
public class modeldb {
    public String amount, address, post, name, phone, userid, idpost;
    public long timeTS;

    public modeldb() {
    }
}
