package app.device.data;

import app.types.Gender;

/**
 * The user's profile as sent to the watch.
 */
public class PersonInfoData {
    private Gender gender;
    private int height;
    private int weight;
    private int age;
    private int count;
    private String nickname;
    private int days;

    public PersonInfoData(Gender gender, int height, int weight, int age, int count) {
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.age = age;
        this.count = count;
    }

    public Gender getGender() {
        return this.gender;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getAge() {
        return this.age;
    }

    public int getCount() {
        return this.count;
    }

    public String getNickname() {
        return this.nickname;
    }

    /**
     * The second two-byte field of the profile packet; no profile the app builds sets it, so it
     * goes out as 0.
     */
    public int getDays() {
        return this.days;
    }

    @Override
    public String toString() {
        return "PersonInfoData{gender=" + this.gender
                + ", height=" + this.height
                + ", weight=" + this.weight
                + ", age=" + this.age
                + ", count=" + this.count
                + ", nickname=" + this.nickname + '}';
    }
}
