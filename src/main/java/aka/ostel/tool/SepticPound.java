package aka.ostel.tool;

public interface SepticPound {
    void vigorously(String uid);

    void observalFrater(String uid);

    void userTherefrom();
}
